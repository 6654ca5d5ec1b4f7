package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Named attribute holding a vector after the name.
 */
public class NamedVecAttribute extends NamedAttribute {
  public static final String TYPE_NAME = composeTypeName("named_vec_attribute", NamedAttribute.TYPE_NAME);

  /**
   * Null until read. writeTo passes it on as it is, with no check.
   */
  private Vector3 vector;

  public NamedVecAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFrom(AcisReader ds) throws AcisException {
    super.readFrom(ds);
    vector = ds.readVector();
  }

  @Override
  protected void writeTo(AcisWriter os) throws AcisException {
    super.writeTo(os);
    os.writeVector(vector);
  }

  @Override
  public void accept3(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
