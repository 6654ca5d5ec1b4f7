/*
 * Adds one int flag after the inherited name; it is stored and written as a raw int, with no
 * conversion to boolean.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedLogicalAttribute extends NamedAttribute {
  public static final String TYPE_NAME = composeTypeName("named_logical_attribute", NamedAttribute.TYPE_NAME);

  /**
   * Whatever int is read is kept as it is, and writeFields emits the same value.
   */
  private int flag;

  public NamedLogicalAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    // The name from NamedAttribute must come first, mirroring writeFields.
    super.readFields(ds);
    flag = ds.readInt();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(flag);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
