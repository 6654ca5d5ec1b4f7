/*
 * Base for adesk attributes; subclasses compose their own TYPE_NAME on top of this one.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class AdeskAttribBase extends AttribRecord {
  public static final String TYPE_NAME = composeTypeName("adesk", "attrib");

  protected AdeskAttribBase(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }
}
