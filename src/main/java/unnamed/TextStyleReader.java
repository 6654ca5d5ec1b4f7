/*
 * Reads text style table entries. It reuses an existing style with the same name or creates a new
 * one, then reads the shape and vertical flags, the sizes, the direction flags and both font names
 * in stream order.
 */
package unnamed;

import de.torrino.ac.database.FlipAxis;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Symbol table entry reader for text style table entries.
 */
class TextStyleReader extends SymbolTableEntryReaderBase<TextStyle> {

  @Override
  public String getObjectName() {
    return "STYLE";
  }

  @Override
  public Integer getClassNumber() {
    return 0x35;
  }

  @Override
  public String getClassName() {
    return "AcDbTextStyleTableRecord";
  }

  @Override
  protected TextStyle createEntry(final DwgReader drawingReader,
      final long streamHandle, final String name) {
    // The lookup comes first, so a name already present is filled in place instead of being added
    // twice.
    TextStyle style = drawingReader.getDrawing().findTextStyle(name);
    if (style == null) {
      style = drawingReader.getDrawing().createTextStyle(name);
    }
    return style;
  }

  @Override
  protected void readEntryFields(final DwgReader drawingReader, final TextStyle entry) {
    // A false bit does not call the setter, so a reused style keeps its earlier shape or vertical
    // setting.
    if (drawingReader.readBool()) {
      entry.setShape(true);
    }
    if (drawingReader.readBool()) {
      entry.setVertical(true);
    }

    entry.setHeight(drawingReader.readBitDouble());
    entry.setWidthFactor(drawingReader.readBitDouble());
    entry.setSlantAngle(drawingReader.readBitDouble());

    // The text direction comes from a raw byte of flags that FlipAxis decodes.
    entry.setTextDirection(FlipAxis.fromFlags(drawingReader.readRawChar()));
    entry.setLastHeight(drawingReader.readBitDouble());
    entry.setFontName(drawingReader.readVariableText());
    entry.setBigFontName(drawingReader.readVariableText());
  }

}
