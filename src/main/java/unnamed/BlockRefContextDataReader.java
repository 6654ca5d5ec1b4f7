/*
 * Decodes block-reference context data: the inherited scaled-context reading calls
 * readContextFields, which delegates to the static readBlockRefContext so other readers can decode
 * the same transform layout. That layout is a rotation in radians, an origin point and X, Y, Z
 * scale factors.
 */
package unnamed;

import de.torrino.ac.database.BlkRefObjectContextData;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.db.context.TransformContextData;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

class BlockRefContextDataReader extends ScaledObjectContextReader<BlkRefObjectContextData, TransformContextData> {
  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView recordView,
                                   DbEntity<?> contextedObject, TransformContextData contextData) {
    readBlockRefContext(reader, contextData);
  }

  /**
   * The five reads must stay in this order, because each consumes the bits that follow the
   * previous one.
   */
  static void readBlockRefContext(DwgReader reader, TransformContextData ctx) {
    ctx.setRotation(Angle.ofRadians(reader.readBitDouble()));
    ctx.setOrigin(reader.readBitPoint3D());
    ctx.setScaleX(reader.readBitDouble());
    ctx.setScaleY(reader.readBitDouble());
    ctx.setScaleZ(reader.readBitDouble());
  }

  @Override
  public String getObjectName() {
    return "ACDB_BLKREFOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public String getClassName() {
    return "AcDbBlkRefObjectContextData";
  }

  /**
   * Null signals that this object type has no fixed class number.
   */
  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected BlkRefObjectContextData createObject(DwgReader reader) {
    return new BlkRefObjectContextData(reader.getDrawing());
  }
}
