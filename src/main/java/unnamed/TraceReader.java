package unnamed;

import de.torrino.ac.database.Trace2;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Object reader for {@link Trace2 trace objects}.
 */
class TraceReader extends AbstractPoint2DSetHandler<Trace2> {

  @Override
  public Trace2 createObject(final DwgReader drawingReader) {
    return new Trace2(drawingReader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "TRACE";
  }

  @Override
  public Integer getClassNumber() {
    return 32;
  }

  @Override
  public String getClassName() {
    return "AcDbTrace";
  }
}
