/*
 * Base for gen attributes such as NameAttribute, which composes its TYPE_NAME onto this one.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class GenAttribBase extends AttribRecord {
  public static final String TYPE_NAME = composeTypeName("gen", "attrib");

  protected GenAttribBase(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }
}
