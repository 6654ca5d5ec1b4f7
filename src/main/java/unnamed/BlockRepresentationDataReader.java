/*
 * Reads block representation data: a version read through NumericUtil.unsignedShort, then one
 * handle. That handle is resolved later to the block table record being represented, and reading
 * is pure stream order with no version branches.
 */
package unnamed;

import de.torrino.ac.database.BlockRepresentationData;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.io.dwg.DwgReader;

class BlockRepresentationDataReader extends AbstractDbObjectReader<BlockRepresentationData> {
  @Override
  public String getObjectName() {
    return "ACDB_BLOCKREPRESENTATION_DATA";
  }

  @Override
  public String getClassName() {
    return "AcDbBlockRepresentationData";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected BlockRepresentationData createObject(DwgReader reader) {
    return new BlockRepresentationData(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordView, BlockRepresentationData representationData) {
    representationData.setVersion(NumericUtil.unsignedShort(reader.readBitShort()));
    final long idl = representationData.getHandle().getValue();
    // The lambda runs only after the handle target is known. A target that is not a
    // BlockTableRecord produces a warning under this reader's object name and leaves the
    // representation unset.
    reader.readHandleAndAddResolver(idl,
        c -> {
          BlockTableRecord rec = c.getObject(BlockTableRecord.class);
          if (rec == null) {
            reader.showHandleReferenceWarning(c, getObjectName());
            return;
          }
          representationData.setRepresentation(rec);
        }
    );
  }
}
