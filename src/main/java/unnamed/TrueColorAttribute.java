/*
 * Stores one raw int color and turns it into an EntityColor on demand.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class TrueColorAttribute extends AdeskAttribBase {
  public static final String TYPE_NAME = composeTypeName("truecolor", AdeskAttribBase.TYPE_NAME);

  private int trueColor;

  public TrueColorAttribute(AcisModel context) {
    super(context);
  }

  public EntityColor getColor() {
    // A shortcut match wins; only when fromShortcut returns null is the int treated as a packed
    // color.
    EntityColor shortcut = EntityColor.fromShortcut(trueColor);
    if (shortcut != null)
      return shortcut;

    // The OR sets the top eight bits to ones and keeps the low 24 bits, so for example 0x00336699
    // becomes 0xFF336699.
    return EntityColor.ofTrueColorRaw(0xFF000000 | trueColor);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    trueColor = ds.readInt();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(trueColor);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
