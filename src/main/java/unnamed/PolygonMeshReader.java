/*
 * Reads polygon mesh POLYLINE records with class number 30. The stream holds the type flags and
 * smoothing type, the M and N vertex counts and smoothing densities, the owned vertex sequence
 * handles, and finally a SEQEND handle resolved later. The part after the counts has the same
 * layout as the one PolyFaceMeshReader reads.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.PolygonMesh;
import de.torrino.ac.database.PolylineSmoothType;
import de.torrino.ac.database.PolylineTypeFlag;
import de.torrino.ac.database.SequenceEnd;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

/**
 * Reader for Polygon Meshes.
 */
class PolygonMeshReader extends AbstractObjectReader<PolygonMesh> {

  @Override
  public PolygonMesh createObject(DwgReader reader) {
    return new PolygonMesh(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, PolygonMesh pm) {
    // The type flags are applied through the reader's setTypeFlags rather than set directly on the
    // mesh.
    reader.setTypeFlags(pm, PolylineTypeFlag.fromCode(reader.readBitShort()));
    pm.setSmoothType(PolylineSmoothType.fromCode(reader.readBitShort()));
    // The counts and densities are widened as unsigned, so raw bit shorts from -32768 to -1 become
    // 32768 to 65535 instead of negative values.
    pm.setMVertexCount(NumericUtil.unsignedShort(reader.readBitShort()));
    pm.setNVertexCount(NumericUtil.unsignedShort(reader.readBitShort()));
    pm.setMSmoothDensity(NumericUtil.unsignedShort(reader.readBitShort()));
    pm.setNSmoothDensity(NumericUtil.unsignedShort(reader.readBitShort()));

    long ownerCode = pm.getHandle().getValue();
    // R2004 and newer files pass a bit-long count to readSequence. Older files use
    // readSequenceStartEnd without a count.
    if (reader.isR2004AndNewer()) {
      DwgObjectReaders.readSequence(ownerCode, reader, reader.readBitLong());
    } else {
      DwgObjectReaders.readSequenceStartEnd(ownerCode, reader);
    }
    // If the handle resolves to anything other than a SequenceEnd, a warning is logged and the
    // mesh does not receive it.
    reader.readHandleAndAddResolver(ownerCode, c -> {
      SequenceEnd se = c.getObject(SequenceEnd.class);
      if (se == null) {
        Debug.warn("Not a SEQEND: %0", DbEntity.describe(c.getOwner()));
        return;
      }
      pm.accept(se);
    });
  }


  @Override
  public String getClassName() {
    return "AcDbPolygonMesh";
  }

  @Override
  public String getObjectName() {
    return "POLYLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 30;
  }
}
