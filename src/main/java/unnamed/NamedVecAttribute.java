/*
 * Adds a Vector3 after the inherited name, read with readVector and written back in the same slot
 * with writeVector.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class NamedVecAttribute extends NamedAttribute {
  /**
   * Composed onto NamedAttribute.TYPE_NAME.
   */
  public static final String TYPE_NAME = composeTypeName("named_vec_attribute", NamedAttribute.TYPE_NAME);

  /**
   * Null until read. writeFields passes it on as it is, with no check.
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
  protected void readFields(AcisReader ds) throws AcisException {
    // The name from NamedAttribute must be consumed first, or the vector would be read from
    // another part of the stream.
    super.readFields(ds);
    vector = ds.readVector();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeVector(vector);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
