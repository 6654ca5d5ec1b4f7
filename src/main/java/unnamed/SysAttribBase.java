/*
 * Base for sys attributes such as CapInfo, Intcoed and Vertedge, which compose their TYPE_NAME
 * onto this one.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class SysAttribBase extends AttribRecord {
  public static final String TYPE_NAME = composeTypeName("sys", "attrib");

  protected SysAttribBase(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }
}
