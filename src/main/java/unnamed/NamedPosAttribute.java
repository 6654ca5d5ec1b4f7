/*
 * Adds a position after the inherited name; readPosition and writePoint are the read and write
 * pair for it, in the same slot.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedPosAttribute extends NamedAttribute {
  /**
   * Composed onto NamedAttribute.TYPE_NAME, so the type name nests both levels.
   */
  public static final String TYPE_NAME = composeTypeName("named_pos_attribute", NamedAttribute.TYPE_NAME);

  /**
   * Null until read. writeFields passes it on as it is, with no check.
   */
  private Point3 position;

  public NamedPosAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    // The name from NamedAttribute is consumed first, so the position always follows it in the
    // stream.
    super.readFields(ds);
    position = ds.readPosition();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writePoint(position);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
