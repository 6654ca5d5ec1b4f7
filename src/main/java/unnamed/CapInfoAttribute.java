/*
 * Adds no stored fields; it supplies a type name composed onto the sys attribute name and
 * dispatches itself to a ShapeVisitor.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class CapInfoAttribute extends SysAttribBase {
  public static final String TYPE_NAME = composeTypeName("cap_info", SysAttribBase.TYPE_NAME);

  public CapInfoAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
