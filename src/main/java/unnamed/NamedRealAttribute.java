/*
 * Adds one double after the inherited name, read and written in the same slot through readDouble
 * and writeDouble.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedRealAttribute extends NamedAttribute {
  /**
   * Nested under NamedAttribute.TYPE_NAME.
   */
  public static final String TYPE_NAME = composeTypeName("named_real_attribute", NamedAttribute.TYPE_NAME);

  /**
   * 0.0 until readFields assigns it.
   */
  private double real;

  public NamedRealAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Must follow super.readFields, which consumes the name that comes before the double.
    real = ds.readDouble();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeDouble(real);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
