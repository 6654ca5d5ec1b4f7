/*
 * Reads polyface mesh POLYLINE records with class number 29. The stream holds the vertex and face
 * counts, then the owned sequence handles, then a SEQEND handle that is resolved later and handed
 * to the mesh.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.PolyFaceMesh;
import de.torrino.ac.database.SequenceEnd;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

/**
 * Reader for PolyFaceMesh.
 */
class PolyFaceMeshReader extends AbstractObjectReader<PolyFaceMesh> {

  @Override
  public PolyFaceMesh createObject(DwgReader reader) {
    return new PolyFaceMesh(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, PolyFaceMesh pfm) {
    // Both counts are widened as unsigned 16-bit values, so a bit short of -1 becomes 65535.
    pfm.setVertexCount(NumericUtil.unsignedShort(reader.readBitShort()));
    pfm.setFaceCount(NumericUtil.unsignedShort(reader.readBitShort()));

    long ownerCode = pfm.getHandle().getValue();
    // R2004 and newer files pass a bit-long count to readSequence. Older files use
    // readSequenceStartEnd, which takes no count.
    if (reader.isR2004AndNewer()) {
      DwgObjectReaders.readSequence(ownerCode, reader, reader.readBitLong());
    } else {
      DwgObjectReaders.readSequenceStartEnd(ownerCode, reader);
    }
    // If the last handle resolves to anything other than a SequenceEnd, a warning is logged and
    // the mesh does not accept it.
    reader.readHandleAndAddResolver(ownerCode, c -> {
      SequenceEnd se = c.getObject(SequenceEnd.class);
      if (se == null) {
        Debug.warn("Not a SEQEND: %0", DbEntity.describe(c.getOwner()));
        return;
      }
      pfm.accept(se);
    });
  }


  @Override
  public String getClassName() {
    return "AcDbPolyFace";
  }

  @Override
  public String getObjectName() {
    return "POLYLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 29;
  }
}
