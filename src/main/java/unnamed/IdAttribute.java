/*
 * Stores one int id under a type name composed onto StBaseAttrib.BASE_NAME, read and written after
 * the inherited fields.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class IdAttribute extends StBaseAttrib {
  public static final String TYPE_NAME = composeTypeName("id_attribute", StBaseAttrib.BASE_NAME);

  /**
   * Zero on a fresh instance until readFields sets it.
   */
  private int id;

  public IdAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Must stay after super.readFields, mirroring writeFields, or fields would be read in a
    // different order than they were written.
    id = ds.readInt();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(id);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
