package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Named attribute with one double value after the name. The type name nests inside the named
 * attribute's name.
 */
public class NamedRealAttribute extends NamedAttribute {
  public static final String TYPE_NAME = composeTypeName("named_real_attribute", NamedAttribute.TYPE_NAME);

  private double real;

  public NamedRealAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFrom(AcisReader ds) throws AcisException {
    super.readFrom(ds);
    real = ds.readDouble();
  }

  @Override
  protected void writeTo(AcisWriter os) throws AcisException {
    super.writeTo(os);
    os.writeDouble(real);
  }

  @Override
  public void accept3(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
