/*
 * Adds one int to NamedAttribute; it comes after the name in both read and write, and the type
 * name is composed onto NamedAttribute's.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedIntAttribute extends NamedAttribute {
  public static final String TYPE_NAME = composeTypeName("named_int_attribute", NamedAttribute.TYPE_NAME);

  /**
   * Zero until readFields assigns it.
   */
  private int value;

  public NamedIntAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Relies on super.readFields having already consumed the name.
    value = ds.readInt();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(value);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
