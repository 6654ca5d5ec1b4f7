/*
 * Stores a single color index, read and written as one int after the inherited fields, and exposes
 * it as an EntityColor.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.util.debug.Debug;

public class ColorAttribute extends AdeskAttribBase {
  public static final String TYPE_NAME = composeTypeName("color", AdeskAttribBase.TYPE_NAME);

  /**
   * Set to 0 by the one-argument constructor, and later overwritten by readFields.
   */
  private int colorIndex;

  public ColorAttribute(AcisModel context) {
    this(context, 0);
  }

  /**
   * Indices outside 0..257 are only logged, not rejected. readFields applies no check at all.
   */
  public ColorAttribute(AcisModel context, int colorIndex) {
    super(context);
    if (colorIndex < 0 || colorIndex > 257) {
      Debug.warn("Invalid color index: %0", colorIndex);
    }
    this.colorIndex = colorIndex;
  }

  public EntityColor getColor() {
    // The cast keeps only the low 16 bits, so 70000 becomes 4464; indices from 0 to 257 pass
    // through unchanged.
    return EntityColor.ofIndexCopy((short) colorIndex);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    colorIndex = ds.readInt();
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(colorIndex);
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
