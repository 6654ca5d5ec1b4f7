/*
 * Carries one int value under the tsl colour type name, serialized after the inherited fields in
 * both directions.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class ColourAttribute extends TslAttribBase {
  public static final String TYPE_NAME = composeTypeName("colour", TslAttribBase.TYPE_NAME);

  /**
   * Zero until readFields assigns it, and written back unchanged.
   */
  private int value;

  public ColourAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    // Inherited fields come first, so the read order matches writeFields.
    super.readFields(ds);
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
