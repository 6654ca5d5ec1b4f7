/*
 * Marker attribute with no fields of its own; only its type name and visitor dispatch differ from
 * StBaseAttrib.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public class NoMergeAttribute extends StBaseAttrib {
  public static final String TYPE_NAME = composeTypeName("no_merge_attribute", StBaseAttrib.BASE_NAME);

  public NoMergeAttribute(AcisModel context) {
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
