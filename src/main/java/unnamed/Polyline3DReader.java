/*
 * Reads a 3D polyline. It starts with two raw flag bytes: the first picks the spline smoothing and
 * the second the closed state. The vertex sequence handles follow, and then a deferred link to the
 * sequence end marker. Both flag bytes are read before either is interpreted, because their order
 * in the stream is fixed.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Polyline3D;
import de.torrino.ac.database.SequenceEnd;
import de.torrino.ac.database.PolylineSmoothType;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

/**
 * Reader for {@link Polyline3D three-dimensional polyline objects}.
 */
class Polyline3DReader extends AbstractObjectReader<Polyline3D> {

  @Override
  public Polyline3D createObject(final DwgReader drawingReader) {
    return new Polyline3D(drawingReader.getDrawing());
  }

  @Override
  public void readFields(final DwgReader drawingReader, final ObjectRecordView record, final Polyline3D polyline) {
    final char curveFlags = drawingReader.readRawChar();
    final char closedFlags = drawingReader.readRawChar();
    // Only the low two bits count; when both are 0, neither the splined state nor the smooth type
    // is touched.
    if ((curveFlags & 0x03) != 0) {
      polyline.setSplined(true);
      // 1 maps to BSpline2, 2 to BSpline3 and 3 to Bezier; every non-zero value of the masked bits
      // has a case.
      switch (curveFlags & 0x03) {
        case 0x01:
          polyline.setSmoothType(PolylineSmoothType.BSpline2);
          break;
        case 0x02:
          polyline.setSmoothType(PolylineSmoothType.BSpline3);
          break;
        case 0x03:
          polyline.setSmoothType(PolylineSmoothType.Bezier);
          break;
      }
    }
    // Only bit 0x01 of the second byte is tested; a clear bit leaves the closed state unchanged
    // instead of setting it to false.
    if ((closedFlags & 0x01) != 0) {
      polyline.setClosed(true);
    }
    final long streamHandle = polyline.getHandle().getValue();
    // As for 2D polylines, R2004+ reads one extra bit-long value for readSequence, and earlier
    // versions use the start/end handle form.
    if (drawingReader.isR2004AndNewer()) {
      DwgObjectReaders.readSequence(streamHandle, drawingReader, drawingReader.readBitLong());
    } else {
      DwgObjectReaders.readSequenceStartEnd(streamHandle, drawingReader);
    }

    // The callback runs later, during handle resolution; a target that is not a SequenceEnd only
    // produces a debug message.
    drawingReader.readHandleAndAddResolver(streamHandle, holder -> {
      final SequenceEnd sequenceEnd = holder.getObject(SequenceEnd.class);
      if (sequenceEnd == null) {
        Debug.message("Not a SEQEND: %0", DbEntity.describe(holder.getOwner()));
      } else {
        polyline.setSequenceEnd(sequenceEnd);
      }
    });
  }

  @Override
  public String getObjectName() {
    return "POLYLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 0x10;
  }

  @Override
  public String getClassName() {
    return "AcDb3dPolyline";
  }
}
