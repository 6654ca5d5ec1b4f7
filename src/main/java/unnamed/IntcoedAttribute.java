/*
 * Stores one RadiusKind value, decoded after the inherited sys attribute fields and encoded by
 * writeFields in the same position.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class IntcoedAttribute extends SysAttribBase {
  public static final String TYPE_NAME = composeTypeName("intcoed", SysAttribBase.TYPE_NAME);

  /**
   * Null until readFields runs; writeEnum receives it as it is.
   */
  private RadiusKind radiusKind;

  public IntcoedAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // Decoding is delegated to RadiusKind::fromRepresentation through readEnum.
    radiusKind = ds.readEnum(RadiusKind.class, RadiusKind::fromRepresentation);
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeEnum(radiusKind);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
