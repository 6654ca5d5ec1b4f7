/*
 * Builds a new variable group under the stored name on every call, holding group 40 with the
 * default value; version and isOut are ignored.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;
import unnamed.DefaultValues;
import unnamed.FloatTag;

class NamedVarGroup implements VarGroupProvider {
  private final String name;

  public NamedVarGroup(String name) {
    this.name = name;
  }

  @Override
  public VarGroup getVarGroup(DocumentVersion version, boolean isOut) {
    return new VarGroup(name, new FloatTag((short) 40, DefaultValues.defaultValue()));
  }
}
