/*
 * Supplies the entity creation and identifiers for trace entities; the field reading is inherited
 * from AbstractPoint2DSetHandler.
 */
package unnamed;

import de.torrino.ac.database.TraceEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Object reader for {@link TraceEntity trace objects}.
 */
class TraceReader extends AbstractPoint2DSetHandler<TraceEntity> {

  @Override
  public TraceEntity createObject(final DwgReader drawingReader) {
    return new TraceEntity(drawingReader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "TRACE";
  }

  @Override
  public Integer getClassNumber() {
    // Decimal 32, which is 0x20.
    return 32;
  }

  @Override
  public String getClassName() {
    return "AcDbTrace";
  }
}
