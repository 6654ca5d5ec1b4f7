/*
 * Reads a 2D polyline: type flags, smooth type, widths, thickness, elevation and extrusion in
 * stream order, followed by the handles of its vertex sequence. The link to the sequence end
 * marker is resolved later, through a callback that runs once the referenced object is available.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Polyline2D;
import de.torrino.ac.database.PolylineTypeFlag;
import de.torrino.ac.database.SequenceEnd;
import de.torrino.ac.database.PolylineSmoothType;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

/**
 * Reader for {@link Polyline2D two-dimensional polyline objects}.
 */
class Polyline2DReader extends AbstractObjectReader<Polyline2D> {

  @Override
  public Polyline2D createObject(final DwgReader drawingReader) {
    return new Polyline2D(drawingReader.getDrawing());
  }

  @Override
  public void readFields(final DwgReader drawingReader, final ObjectRecordView record, final Polyline2D polyline2D) {
    // Type flags go through the drawing reader instead of a setter on the polyline.
    drawingReader.setTypeFlags(polyline2D, PolylineTypeFlag.fromCode(drawingReader.readBitShort()));
    polyline2D.setSmoothType(PolylineSmoothType.fromCode(drawingReader.readBitShort()));
    polyline2D.setStartWidth(drawingReader.readBitDouble());
    polyline2D.setEndWidth(drawingReader.readBitDouble());
    polyline2D.setThickness(drawingReader.readBitThickness());
    polyline2D.setElevation(drawingReader.readBitDouble());
    polyline2D.setExtrusion(drawingReader.readBitExtrusion());
    final long streamHandle = polyline2D.getHandle().getValue();
    // R2004 and newer store a bit-long value ahead of the sequence handles, and readSequence takes
    // it as input; older files go through readSequenceStartEnd instead, so the version test
    // decides how many values are consumed here.
    if (drawingReader.isR2004AndNewer()) {
      DwgObjectReaders.readSequence(streamHandle, drawingReader, drawingReader.readBitLong());
    } else {
      DwgObjectReaders.readSequenceStartEnd(streamHandle, drawingReader);
    }

    // The handle read here is attached after the stream has been read; if the target is not a
    // SequenceEnd, a debug message is logged and the polyline keeps no sequence end, and reading
    // does not fail.
    drawingReader.readHandleAndAddResolver(polyline2D.getHandle().getValue(), holder -> {
      final SequenceEnd sequenceEnd = holder.getObject(SequenceEnd.class);
      if (sequenceEnd == null) {
        Debug.message("Not a SEQEND: %0", DbEntity.describe(holder.getOwner()));
      } else {
        polyline2D.setSequenceEnd(sequenceEnd);
      }
    });
  }

  @Override
  public String getObjectName() {
    return "POLYLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 0x0f;
  }

  @Override
  public String getClassName() {
    return "AcDb2dPolyline";
  }
}
