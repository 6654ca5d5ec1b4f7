/*
 * Supplies one of two fixed variable groups, chosen only by the isOut flag; the version is
 * ignored, and the one-group constructor returns that group in both cases.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

class ChoiceVarGroup implements VarGroupProvider {
  private final VarGroup trueGroup;
  private final VarGroup falseGroup;

  public ChoiceVarGroup(VarGroup trueGroup, VarGroup falseGroup) {
    this.trueGroup = trueGroup;
    this.falseGroup = falseGroup;
  }

  ChoiceVarGroup(VarGroup group) {
    this(group, group);
  }

  @Override
  public VarGroup getVarGroup(DocumentVersion version, boolean isOut) {
    return isOut ? trueGroup : falseGroup;
  }
}
