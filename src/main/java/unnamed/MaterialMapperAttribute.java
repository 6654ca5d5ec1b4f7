/*
 * Holds a material mapping: projection, tiling and mode as three ints, then a full 4x4 matrix as
 * sixteen doubles in row-major order. readFields and writeFields walk the same sequence, so this
 * order fixes the stream layout. The enums are stored by ordinal and read back by index through
 * fromIndex, with Inherit passed as the fallback.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class MaterialMapperAttribute extends AdeskAttribBase {
  public static final String TYPE_NAME = composeTypeName("materialmapper", AdeskAttribBase.TYPE_NAME);

  /**
   * All three enums start at Inherit, which is also the fallback readFields passes to fromIndex.
   */
  private MapperProjection projection = MapperProjection.Inherit;
  private MapperTiling tiling = MapperTiling.Inherit;
  private MapperMode mode = MapperMode.Inherit;
  /**
   * Unlike AcisTransformData, this matrix has all sixteen entries read and written, row 3
   * included.
   */
  private final ScaleMatrix matrix = new ScaleMatrix();

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  public MaterialMapperAttribute(AcisModel context) {
    super(context);
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);
    // The three ints must be read in the order writeFields emits them: projection, tiling, mode.
    projection = MapperProjection.fromIndex(ds.readInt(), MapperProjection.Inherit);
    tiling = MapperTiling.fromIndex(ds.readInt(), MapperTiling.Inherit);
    mode = MapperMode.fromIndex(ds.readInt(), MapperMode.Inherit);
    // Sixteen doubles follow row by row: M00 to M03, then M10 to M13, and so on through M33.
    matrix.setM00(ds.readDouble());
    matrix.setM01(ds.readDouble());
    matrix.setM02(ds.readDouble());
    matrix.setM03(ds.readDouble());
    matrix.setM10(ds.readDouble());
    matrix.setM11(ds.readDouble());
    matrix.setM12(ds.readDouble());
    matrix.setM13(ds.readDouble());
    matrix.setM20(ds.readDouble());
    matrix.setM21(ds.readDouble());
    matrix.setM22(ds.readDouble());
    matrix.setM23(ds.readDouble());
    matrix.setM30(ds.readDouble());
    matrix.setM31(ds.readDouble());
    matrix.setM32(ds.readDouble());
    matrix.setM33(ds.readDouble());
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(projection.ordinal());
    os.writeInt(tiling.ordinal());
    os.writeInt(mode.ordinal());
    os.writeDouble(matrix.getM00());
    os.writeDouble(matrix.getM01());
    os.writeDouble(matrix.getM02());
    os.writeDouble(matrix.getM03());
    os.writeDouble(matrix.getM10());
    os.writeDouble(matrix.getM11());
    os.writeDouble(matrix.getM12());
    os.writeDouble(matrix.getM13());
    os.writeDouble(matrix.getM20());
    os.writeDouble(matrix.getM21());
    os.writeDouble(matrix.getM22());
    os.writeDouble(matrix.getM23());
    os.writeDouble(matrix.getM30());
    os.writeDouble(matrix.getM31());
    os.writeDouble(matrix.getM32());
    os.writeDouble(matrix.getM33());
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
