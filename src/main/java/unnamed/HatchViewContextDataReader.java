/*
 * Reads hatch view context data. The shared hatch context fields come first through the
 * superclass. Then come a viewport handle resolved later, a second origin vector, an angle in
 * radians and an associativity flag.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.HatchViewContextData;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.db.context.HatchViewContext;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

class HatchViewContextDataReader extends ContextDataReader<HatchViewContextData, HatchViewContext> {
  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView recordView,
                                   DbEntity<?> contextedObject, HatchViewContext ctx) {
    super.readContextFields(reader, recordView, contextedObject, ctx);
    // The handle is resolved relative to the contexted object's handle, not the handle of this
    // context object.
    final long idl = contextedObject.getHandle().getValue();
    // A target that is not a Viewport produces a warning and leaves the hatch reference unset.
    reader.readHandleAndAddResolver(idl, c -> {
      Viewport viewport = c.getObject(Viewport.class);
      if (viewport == null) {
        reader.showHandleReferenceWarning(c, getObjectName());
      } else ctx.setHatchRef(viewport);
    });
    ctx.setOrigin2(reader.readBitVector3D());
    ctx.setAngle(Angle.ofRadians(reader.readBitDouble()));
    ctx.setAssociative(reader.readBool());
  }

  @Override
  public String getObjectName() {
    return "ACDB_HATCHVIEWCONTEXTDATA_CLASS";
  }

  @Override
  public String getClassName() {
    return "AcDbHatchViewContextData";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected HatchViewContextData createObject(DwgReader reader) {
    return new HatchViewContextData(reader.getDrawing());
  }
}
