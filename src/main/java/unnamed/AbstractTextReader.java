/*
 * Decodes the fields shared by text entities from a DWG object stream and passes them to the
 * entity's setters. readFields picks one of two layouts by file version. R13/R14 stores every
 * field, while R2000 and later start with a flag byte whose set bits drop fields from the stream.
 * In both layouts the text style handle comes after the common fields and is attached through a
 * deferred reference. Subclasses only create the concrete object and name it.
 */
package unnamed;

import de.torrino.ac.database.HorizontalAlignment;
import de.torrino.ac.database.TextEntity;
import de.torrino.ac.database.FlipAxis;
import de.torrino.ac.database.TextStyleVisitor;
import de.torrino.ac.database.VerticalAlign;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Base class for {@link TextEntity text objects}.
 *
 * @param <T> the actual text object type
 */
abstract class AbstractTextReader<T extends TextEntity> extends AbstractObjectReader<T> {

  /**
   * Reads the R13/R14 layout, where every field is present in a fixed order; the leading elevation
   * becomes the z value of both the position and the alignment point.
   */
  protected void readCommonFieldsR13(final DwgReader drawingReader, final T text) {
    final double elevation = drawingReader.readBitDouble();
    final Point2 firstAlignmentPoint = drawingReader.readRawPoint2D();
    text.setPositionCoords(firstAlignmentPoint.getX(), firstAlignmentPoint.getY(), elevation);
    final Point2 secondAlignmentPoint = drawingReader.readRawPoint2D();
    text.setAlignmentPoint(new Point3DImpl(secondAlignmentPoint.getX(), secondAlignmentPoint.getY(), elevation));
    text.setExtrusion(drawingReader.readBitExtrusion());
    text.setThickness(drawingReader.readBitThickness());
    text.setObliqueRadians(drawingReader.readBitDouble());
    text.setRotationRadians(drawingReader.readBitDouble());
    text.setHeight(drawingReader.readBitDouble());
    text.setWidthFactor(drawingReader.readBitDouble());
    text.setText(drawingReader.readVariableText());
    text.setMirror(FlipAxis.fromFlags(drawingReader.readBitShort()));
    text.setHorizontalAlign(HorizontalAlignment.fromIndex(drawingReader.readBitShort()));
    text.setVerticalAlign(VerticalAlign.fromIndex(drawingReader.readBitShort()));
  }

  /**
   * Reads the R2000+ layout. When a flag bit is set, its field is absent, so its setter is not
   * called and the object keeps its current value; the one exception is elevation, which falls
   * back to 0.0.
   */
  protected void readCommonFieldsR2000(final DwgReader drawingReader, final T text) {
    // each set bit marks a field which is not stored
    final char flags = drawingReader.readRawChar();
    // Example: flags 0x03 reads no elevation, so z is 0.0, and it also skips the alignment point
    // below, so the next read is the extrusion.
    final double elevation = ((flags & 0x01) == 0x00) ? drawingReader.readRawDouble() : 0.0;
    final Point2 firstAlignmentPoint = drawingReader.readRawPoint2D();
    text.setPositionCoords(firstAlignmentPoint.getX(), firstAlignmentPoint.getY(), elevation);
    // Second alignment point, only present when flag 0x02 is not set.
    if ((flags & 0x02) == 0x00) {
      // Each coordinate is read with the matching first-point coordinate passed as its default,
      // and z reuses the elevation.
      text.setAlignmentPoint(new Point3DImpl(
          drawingReader.readBitDoubleWithDefault(firstAlignmentPoint.getX()),
          drawingReader.readBitDoubleWithDefault(firstAlignmentPoint.getY()),
          elevation
      ));
    }
    text.setExtrusion(drawingReader.readBitExtrusion());
    text.setThickness(drawingReader.readBitThickness());
    if ((flags & 0x04) == 0x00) {
      text.setObliqueRadians(drawingReader.readRawDouble());
    }
    if ((flags & 0x08) == 0x00) {
      text.setRotationRadians(drawingReader.readRawDouble());
    }
    // Height has no flag bit and is always read, and so is the text string further down.
    text.setHeight(drawingReader.readRawDouble());
    if ((flags & 0x10) == 0x00) {
      text.setWidthFactor(drawingReader.readRawDouble());
    }
    text.setText(drawingReader.readVariableText());
    if ((flags & 0x20) == 0x00) {
      text.setMirror(FlipAxis.fromFlags(drawingReader.readBitShort()));
    }
    if ((flags & 0x40) == 0x00) {
      text.setHorizontalAlign(HorizontalAlignment.fromIndex(drawingReader.readBitShort()));
    }
    if ((flags & 0x80) == 0x00) {
      text.setVerticalAlign(VerticalAlign.fromIndex(drawingReader.readBitShort()));
    }
  }

  @Override
  public void readFields(final DwgReader drawingReader, final ObjectRecordView record, final T text) {
    // The layout must match the stream exactly, since a wrong choice shifts every later read,
    // including the style handle.
    if (drawingReader.isR13R14()) {
      readCommonFieldsR13(drawingReader, text);
    } else {
      readCommonFieldsR2000(drawingReader, text);
    }
    // The text style handle follows the common fields in both layouts. The cast requires every
    // concrete T to implement TextStyleVisitor (the text style setter).
    DwgObjectReaders.readTextStyleReference(drawingReader, text.getHandle().getValue(), (TextStyleVisitor) text);
  }
}
