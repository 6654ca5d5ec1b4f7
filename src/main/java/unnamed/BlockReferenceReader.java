/*
 * Reads an AcIdBlockReference record. The inherited block reference fields come first, and then
 * one handle that is resolved later to the Viewport this reference shares. The object name, class
 * name and null class number identify the record type.
 */
package unnamed;

import de.torrino.ac.database.IdBlockReference;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for AcIdBlockReference entities.
 */
class BlockReferenceReader extends AbstractBlockReferenceReader<IdBlockReference> {

  @Override
  public IdBlockReference createObject(DwgReader reader) {
    return new IdBlockReference(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, IdBlockReference ref) {
    super.readFields(reader, recordCallback, ref);
    // The handle is read now but resolved afterwards through the callback. It is read relative to
    // this reference's own object handle value.
    reader.readHandleAndAddResolver(ref.getObjectHandle().getValue(), c -> {
      Viewport vp = c.getObject(Viewport.class);
      // If the handle names anything other than a Viewport, a handle reference warning is shown
      // and the shared reference stays unset.
      if (vp == null) {
        reader.showHandleReferenceWarning(c, "VIEWPORT");
        return;
      }
      ref.setSharedReference(vp);
    });
  }

  @Override
  public String getObjectName() {
    return "ACIDBLOCKREFERENCE";
  }

  @Override
  public String getClassName() {
    return "AcIdBlockReference";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }
}
