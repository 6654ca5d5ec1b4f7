/*
 * Reads a linetype table record: a description, an alignment and a counted list of dash elements,
 * each with offsets, scale, angle and flags. Each element's code is kept as a shape index or as a
 * text offset, depending on its flags. Text offsets point into a fixed text area that follows all
 * the elements and is decoded afterwards. Text style handles, one per element, are resolved later
 * and applied to the pattern by element index.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.LineTypeElement;
import de.torrino.ac.database.PatternTypeFlag;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.fonts.FontCharsets;
import de.torrino.util.FlagSet;

class LinetypeRecordReader extends SymbolTableEntryReaderBase<LineType> {

    @Override
    public String getObjectName() {
        return "LTYPE";
    }

    @Override
    public Integer getClassNumber() {
        return 0x39;
    }

    @Override
    public String getClassName() {
        return "AcDbLinetypeTableRecord";
    }


    @Override
    protected LineType createEntry(DwgReader reader, long mainObjectHandle, String name) {
        return reader.getDrawing().createLineType(name);
    }

    @Override
    protected void readEntryFields(DwgReader reader, LineType lineType) {
        lineType.setDescription(reader.readVariableText());
        reader.readBitDouble(); // not used
        lineType.setAlignment((short) reader.readRawChar());
        // The count is one raw char; at zero, no elements, text area or handles are read.
        final char count = reader.readRawChar();
        if (count > 0) {
            final int[] textOffsets = new int[count];
            boolean hasText = false;
            final LineTypeElement[] patterns = new LineTypeElement[count];
            for (int i = 0; i < count; ++i) {
                final LineTypeElement pattern = new LineTypeElement(reader.readBitDouble());
                final short code = reader.readBitShort(); // shape index or text offset, depending on the flags
                pattern.setOffsetX(reader.readRawDouble());
                pattern.setOffsetY(reader.readRawDouble());
                pattern.setScaleFactor(reader.readBitDouble());
                pattern.setAngleRadians(reader.readBitDouble());
                final FlagSet<PatternTypeFlag> flags = PatternTypeFlag.fromBits(reader.readBitShort());
                pattern.setFlags(flags);
                if (flags.contains(PatternTypeFlag.EmbeddedShape)) {
                    pattern.setShapeIndex(code);
                } else if (flags.contains(PatternTypeFlag.EmbeddedText)) {
                    hasText = true;
                    textOffsets[i] = code;
                }
                patterns[i] = pattern;
            }
            // Before R2007 a 256-byte text area is always read, even without embedded text; from
            // R2007 a 512-byte area is read only when some element has text.
            if (!reader.isR2007AndNewer()) {
                final byte[] bytes = new byte[256];
                reader.readBytes(bytes);
                final FontCharset mapper = reader.getTextMapper();
                for (int i = 0; i < count; ++i) {
                    if (patterns[i].getFlags().contains(PatternTypeFlag.EmbeddedText)) {
                        // Each text runs from its byte offset to the next zero byte or the end of
                        // the area; for example, offset 10 with a zero at byte 14 decodes four
                        // bytes with the drawing's text mapper.
                        int start = textOffsets[i];
                        int end = start;
                        while (end < bytes.length && bytes[end] != 0) ++end;
                        patterns[i].setText(mapper.decode(bytes, start, end - start));
                    }
                }
            } else if (hasText) {
                final byte[] bytes = new byte[512];
                reader.readBytes(bytes);
                final FontCharset mapper = FontCharsets.UTF_16;
                for (int i = 0; i < count; ++i) {
                    if (patterns[i].getFlags().contains(PatternTypeFlag.EmbeddedText)) {
                        // From R2007 the offsets count 16-bit units, so offset 5 starts at byte
                        // 10, and the scan steps two bytes at a time until it finds a zero pair.
                        int start = 2 * textOffsets[i];
                        int end = start;
                        while (end < bytes.length && (bytes[end] != 0 || bytes[end + 1] != 0)) end += 2;
                        patterns[i].setText(mapper.decode(bytes, start, end - start));
                    }
                }
            }
            // The pattern is set before the resolvers are queued, because they look up elements
            // through lineType.getPattern() by index.
            lineType.setPattern(patterns);
            final long handle = lineType.getHandle().getValue();
            reader.readHandle(handle); // not used
            // One style handle per element follows in element order, even for elements without
            // text; segmentIndex holds a copy of i because a lambda cannot capture the changing
            // loop variable.
            for (int i = 0; i < count; ++i) {
                final int segmentIndex = i;
                reader.readHandleAndAddResolver(handle, target -> {
                    final TextStyle style = target.getObject(TextStyle.class);
                    if (style == null) {
                        reader.showHandleReferenceWarning(target, "STYLE");
                        return;
                    }
                    lineType.getPattern().get(segmentIndex).setTextStyle(style);
                });
            }
        }
    }
}
