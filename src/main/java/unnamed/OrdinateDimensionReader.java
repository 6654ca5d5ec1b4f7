package unnamed;

import de.torrino.ac.database.DimTextFlags;
import de.torrino.ac.database.DimensionType;
import de.torrino.ac.database.OrdinateDimension;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for Ordinate Dimensions.
 */
class OrdinateDimensionReader extends DimensionBaseReader<OrdinateDimension> {

  @Override
  public OrdinateDimension createObject(DwgReader reader) {
    return new OrdinateDimension(reader.getDrawing());
  }

  @Override
  protected DimensionType dimensionType() {
    return DimensionType.Ordinate;
  }

  /**
   * The dimension base fields are read first, then the three points, then a raw flag byte.
   */
  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, OrdinateDimension od) {
    super.readFields(reader, recordCallback, od);

    od.setPosition(reader.readBitPoint3D());
    od.setOrigin(reader.readBitPoint3D());
    od.setTarget(reader.readBitPoint3D());
    int flags70 = reader.readRawChar();
    // When bit 0x01 is set, the dimension measures along the X axis (DXF group 70 bit 64); no
    // extra point is read for it.
    if ((flags70 & 0x01) != 0) {
      od.setTextFlags(od.getTextFlags().with(DimTextFlags.OrdinateX));
    }
  }

  @Override
  public Integer getClassNumber() {
    return 20;
  }
}
