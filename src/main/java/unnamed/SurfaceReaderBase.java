/*
 * Shared reading for ACIS-backed surfaces: readFields adds U and V isoline counts after the
 * AcisDataReader fields and registers the type name of unstable surfaces, while static helpers
 * read a row-major 4x4 matrix, a four-value placement and class-data slots that hold either an
 * ACIS model found in raw bytes or length-prefixed binary data.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.AbstractSurface;
import de.torrino.ac.database.AcisGeometryData;
import de.torrino.ac.database.BinaryData;
import de.torrino.ac.database.ClassDataSlot;
import de.torrino.ac.database.TransformData;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.BinaryReader;
import de.torrino.geom.Angle;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.util.Arrays;

abstract class SurfaceReaderBase<T extends AbstractSurface> extends AcisDataReader<T> {

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, T surface) throws IOException {
    super.readFields(reader, view, surface);

    surface.setUIsolineCount(reader.readBitShort());
    surface.setVIsolineCount(reader.readBitShort());

    // Only surfaces reporting not stable have their type name registered with the drawing.
    if (!surface.isStable()) {
      reader.getDrawing().registerObjectType(surface.getTypeName());
    }
  }


  // Reads a 4x4 matrix stored in row-major order
  static ScaleMatrix readMatrix(DwgReader reader) {
    double[] array = new double[16];
    for (int i = 0; i < 16; i++) {
      array[i] = reader.readBitDouble();
    }
    return new ScaleMatrix(MatrixOrder.RowMajor, array);
  }

  /**
   * Reads origin angle, scale, offset and axis angle in that order; both angles are stored as
   * radians.
   */
  static void readPlacement(DwgReader reader, TransformData transform) {
    transform.setOrigin(Angle.ofRadians(reader.readBitDouble()));
    transform.setScale(reader.readBitDouble());
    transform.setOffset(reader.readBitDouble());
    transform.setAxis(Angle.ofRadians(reader.readBitDouble()));
  }

  static void readAcisData(DwgReader reader, ClassDataSlot slot, ObjectRecordView view) {
    slot.setDataKind(reader.readBitLong());
    // Kind 0x10 consumes every whole byte up to the string stream and searches it for an ACIS
    // header; other kinds carry an explicit bit length.
    if (slot.getDataKind() == 0x10) {
      {
        // Take the remaining bytes and look for a known ACIS header inside them
        BitPosition end = view.getStringStreamPosition();
        BitPosition pos = reader.getPosition();
        // Division truncates, so trailing bits under a full byte are left unread: 100 bits gives
        // 12 bytes.
        byte[] bytes = new byte[(int) ((end.getRawBits() - pos.getRawBits()) / 8)];
        reader.readBytes(bytes);

        // SAB is tried before ASM; the first header that parses wins, a parse failure only logs a
        // warning, and if none parses the slot keeps no data.
        for (byte[] header : PersistentList.of(new byte[][]{BinaryReader.SAB_HEADER, BinaryReader.ASM_HEADER})) {
          BytePatternSearch search = new BytePatternSearch(header);
          int offset = search.indexOf(bytes);
          if (offset >= 0) {
            try {
              AcisModel acisData = AcisModel.readSab(Arrays.copyOfRange(bytes, offset, bytes.length));
              slot.setData(
                      new AcisGeometryData(acisData, true)
              );
              return;
            } catch (AcisException e) {
              Debug.warn(e);
            }
          }
        }
      }
    } else {
      int length = reader.readBitLong();
      long remaining = view.getStringStreamPosition().getRawBits() - reader.getPosition().getRawBits();
      if (length > remaining)
        throw new DrawingException("Invalid class data length: " + length);
      // Length counts bits and is rounded up to whole bytes, so 13 bits fills 2 bytes.
      byte[] data = new byte[(length + 7) / 8];
      reader.readBytes(data);
      slot.setData(new BinaryData(length, data));
    }
  }

}
