package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;

public class MaterialAttribute extends AdeskAttribBase {
  public static final String TYPE_NAME = composeTypeName("material", AdeskAttribBase.TYPE_NAME);

  /**
   * Streams below this version carry only the primary value.
   */
  private static final int VERSION_THRESHOLD = AcisVersion.of(212, 0);

  private int primary;
  private int secondary;

  public MaterialAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    primary = ds.readInt();
    // In older streams secondary keeps its previous value, 0 on a fresh instance. writeFields applies
    // the same test, so a round trip keeps the same field count.
    if (ds.getVersion() >= VERSION_THRESHOLD) {
      secondary = ds.readInt();
    }
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(primary);
    if (os.getVersion() >= VERSION_THRESHOLD) {
      os.writeInt(secondary);
    }
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
