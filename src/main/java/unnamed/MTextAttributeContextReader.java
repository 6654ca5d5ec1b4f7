/*
 * Reads the DWG record of an MText attribute object-context. The base reader handles the shared
 * scaled-context fields, and readContextFields adds the text context followed by an optional
 * embedded MText context. For the embedded part, a fresh MTextObjectContextData is handed to
 * MTextContextReader, which reads its handles and data from the same stream. The context that
 * results is stored as this block context's content.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.MTextAttributeContextData;
import de.torrino.ac.database.MTextObjectContextData;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.MLeaderBlockContext;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.ObjectEntry;

class MTextAttributeContextReader extends ScaledObjectContextReader<MTextAttributeContextData, MLeaderBlockContext> {

  @Override
  public String getObjectName() {
    return "ACDB_MTEXTATTRIBUTEOBJECTCONTEXTDATA_CLASS";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbMTextAttributeContextData";
  }

  @Override
  protected MTextAttributeContextData createObject(DwgReader reader) {
    return new MTextAttributeContextData(reader.getDrawing());
  }

  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView objectRecord, DbEntity<?> tmpEntity,
      MLeaderBlockContext data) {

    TextObjectContextDataReader.readContextData(reader, data);

    // When the flag is false nothing more is read, and the content of data keeps its current
    // value.
    final boolean hasContentType = reader.readBool();
    if (hasContentType) {
      // embedded MTEXT context data
      MTextObjectContextData textContext = new MTextObjectContextData(reader.getDrawing());
      // The embedded handle is read relative to the owning entity's handle, and the assertion
      // expects its value to be 0.
      final ObjectEntry tmpRead_objectEntry = reader.readHandle(tmpEntity.getHandle().getValue());
      assert tmpRead_objectEntry.getHandle() == 0;
      ObjectHandleHolder objectHandle = new ObjectHandleHolder(reader, textContext);

      DwgObjectReaders.readObjectHandles(reader, objectHandle);
      MTextContextReader.INSTANCE.readObjectData(reader, objectRecord, textContext);

      data.setContent((AnnotScaleObjectContextData) textContext.getContext());
    }
  }
}
