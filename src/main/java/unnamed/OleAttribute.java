/*
 * Adds no stored fields to StBaseAttrib; it supplies a composed type name and dispatches itself to
 * a ShapeVisitor.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class OleAttribute extends StBaseAttrib {
  public static final String TYPE_NAME = composeTypeName("ole_attribute", StBaseAttrib.BASE_NAME);

  public OleAttribute(AcisModel context) {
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
