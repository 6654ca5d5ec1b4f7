package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Objects;

import de.torrino.ac.database.ColorType;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DxfHeaderReader;
import de.torrino.ac.database.DxfSection;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

/**
 * Writes a drawing as text DXF of a given release.
 * <p>
 * The tables, entities and objects hand their data to this writer group by group. Each group
 * goes out as two lines: the group code right-aligned in three columns, then the value. The
 * group code decides how a value is formatted:
 * </p>
 * <ul>
 *   <li>handle codes (5, 105, 320-369, 390-399, 480-489, 1005) take handles and integers as
 *       upper case hexadecimal, the null handle as {@code 0};</li>
 *   <li>boolean codes (290-299) take 1 or 0;</li>
 *   <li>floating point codes (10-59, 110-149, 210-239, 460-469, 1010-1059) take the shortest
 *       decimal that reads back to the same double, integers there are written as doubles;</li>
 *   <li>binary codes (310-319, 1004) take upper case hexadecimal, 127 bytes per group;</li>
 *   <li>other integer codes take the decimal value, text codes the text.</li>
 * </ul>
 * <p>
 * Text is written on one line: control characters become caret pairs ({@code ^J} for a line
 * feed), a caret becomes caret and space. Releases before {@link DocumentVersion#WITH_UNICODE}
 * are plain ASCII files, so there every character from 128 up is written as {@code \U+XXXX};
 * later releases keep the characters and expect the given {@link Writer} to encode UTF-8.
 * </p>
 * <p>
 * The {@code write} methods with a third argument write nothing while the value equals that
 * default; for references the third argument says whether a missing object is written as the
 * null handle. {@link #close()} ends the file with {@code 0/EOF}.
 * </p>
 */
public class DxfWriter extends GroupWriter implements Closeable {
    /** Line end of the written file. */
    private static final String LINE_END = "\r\n";
    /** Bytes per binary group: 254 hexadecimal digits. */
    private static final int BINARY_CHUNK = 127;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /** The names of the releases in the header ({@code $ACADVER}), in release order. */
    private static final String[] ACAD_VERSIONS = {
        "AC1009", "AC1012", "AC1014", "AC1015", "AC1018", "AC1021", "AC1024", "AC1027", "AC1032"
    };

    private final Writer out;
    private final DocumentVersion version;
    private boolean closed;

    /**
     * Creates a writer.
     *
     * @param out      the text target; from {@link DocumentVersion#WITH_UNICODE} on it should
     *                 encode UTF-8
     * @param document the drawing to write
     * @param version  the release of the written file
     */
    public DxfWriter(Writer out, Document document, DocumentVersion version) {
        super(document);
        this.out = out;
        this.version = version;
    }

    /**
     * Returns the release of the written file.
     *
     * @return the output release
     */
    public DocumentVersion getVersion() {
        return version;
    }

    /**
     * Called before an object writes its groups. The object must belong to the written drawing,
     * otherwise its handles would point into another drawing.
     *
     * @param object the object that writes next
     * @throws de.torrino.drawing.DocumentException if the object belongs to another drawing
     */
    public void beginObject(DbEntity<?> object) {
        object.checkDocument(getDocument());
    }

    /**
     * Writes the HEADER section with the release of the file ({@code $ACADVER}).
     */
    public void writeHeaderSection() {
        writeTag(DxfSection.SECTION_START);
        writeTag(DxfHeaderReader.HEADER_TAG);
        writeString(9, "$ACADVER");
        writeString(1, ACAD_VERSIONS[version.ordinal()]);
        writeTag(DxfSection.SECTION_END);
    }

    /**
     * Writes a tag with its own code and value.
     *
     * @param tag the tag
     */
    public void writeTag(Tag tag) {
        tag.write(this);
    }

    // ---------------------------------------------------------------- text

    @Override
    public void writeString(int code, String value) {
        writeLine(code, encode(value == null ? "" : value));
    }

    /**
     * Writes a text group unless the text equals the default.
     *
     * @param code         the group code
     * @param value        the text
     * @param defaultValue the text that is left out, may be {@code null}
     */
    public void writeString(int code, String value, String defaultValue) {
        if (!Objects.equals(value, defaultValue)) {
            writeString(code, value);
        }
    }

    // ---------------------------------------------------------------- numbers

    @Override
    public void writeDouble(int code, double value) {
        writeLine(code, formatDouble(value));
    }

    /**
     * Writes a floating point group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void writeDouble(int code, double value, double defaultValue) {
        if (value != defaultValue) {
            writeDouble(code, value);
        }
    }

    @Override
    public void writeShort(int code, int value) {
        writeInteger(code, (short) value);
    }

    /**
     * Writes a 16-bit integer group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void writeShort(int code, int value, int defaultValue) {
        if (value != defaultValue) {
            writeShort(code, value);
        }
    }

    @Override
    public void writeInt(int code, int value) {
        writeInteger(code, value);
    }

    /**
     * Writes a 32-bit integer group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void writeInt(int code, int value, int defaultValue) {
        if (value != defaultValue) {
            writeInt(code, value);
        }
    }

    /**
     * Writes a signed 8-bit integer group.
     *
     * @param code  the group code
     * @param value the value
     */
    public void writeInt8(int code, byte value) {
        writeInteger(code, value);
    }

    @Override
    public void writeInt64(int code, long value) {
        writeInteger(code, value);
    }

    /**
     * Writes an unsigned 8-bit integer group: the low 8 bits, 0 to 255.
     *
     * @param code  the group code
     * @param value the value
     */
    public void writeUInt8(int code, int value) {
        writeInteger(code, value & 0xFF);
    }

    /**
     * Writes an unsigned 16-bit integer group: short -1 is written as 65535.
     *
     * @param code  the group code
     * @param value the value
     */
    public void writeUInt16(int code, int value) {
        writeInteger(code, value & 0xFFFF);
    }

    /**
     * Writes an unsigned 32-bit integer group: int -1 is written as 4294967295.
     *
     * @param code  the group code
     * @param value the value
     */
    public void writeUInt32(int code, int value) {
        writeInteger(code, value & 0xFFFFFFFFL);
    }

    /**
     * Writes an unsigned 64-bit integer group; on handle codes it is a handle.
     *
     * @param code  the group code
     * @param value the value
     */
    public void writeUInt64(int code, long value) {
        if (isHandleCode(code)) {
            writeInteger(code, value);
        } else {
            writeLine(code, Long.toUnsignedString(value));
        }
    }

    @Override
    public void writeBoolean(int code, boolean value) {
        writeInteger(code, value ? 1 : 0);
    }

    /**
     * Writes a boolean group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void writeBoolean(int code, boolean value, boolean defaultValue) {
        if (value != defaultValue) {
            writeBoolean(code, value);
        }
    }

    /**
     * Writes the bits of a flag set as an integer group.
     *
     * @param code  the group code
     * @param flags the flags
     */
    public void writeFlags(int code, FlagSet<?> flags) {
        writeInteger(code, flags.toMask().toInt());
    }

    /**
     * Writes the bits of a flag set unless the set equals the default.
     *
     * @param code         the group code
     * @param flags        the flags
     * @param defaultFlags the flags that are left out
     */
    public void writeFlags(int code, FlagSet<?> flags, FlagSet<?> defaultFlags) {
        if (!Objects.equals(flags, defaultFlags)) {
            writeFlags(code, flags);
        }
    }

    /**
     * Writes an angle in degrees.
     *
     * @param code  the group code
     * @param angle the angle
     */
    public void writeAngle(int code, Angle angle) {
        writeDouble(code, angle.toDegrees());
    }

    /**
     * Writes an angle in degrees unless it equals the default.
     *
     * @param code           the group code
     * @param angle          the angle
     * @param defaultDegrees the angle in degrees that is left out
     */
    public void writeAngle(int code, Angle angle, double defaultDegrees) {
        writeDouble(code, angle.toDegrees(), defaultDegrees);
    }

    // ---------------------------------------------------------------- points

    /**
     * Writes a 3D point or vector as three groups: x with the code, y with code + 10, z with
     * code + 20.
     *
     * @param code  the group code of x
     * @param point the point
     */
    public void writePoint(int code, Coordinates point) {
        writeDouble(code, point.getX());
        writeDouble(code + 10, point.getY());
        writeDouble(code + 20, point.getZ());
    }

    /**
     * Writes a 2D point or vector as two groups: x with the code, y with code + 10.
     *
     * @param code  the group code of x
     * @param point the point
     */
    public void writePoint(int code, Coordinates2D point) {
        writeDouble(code, point.getX());
        writeDouble(code + 10, point.getY());
    }

    // ---------------------------------------------------------------- binary

    @Override
    public void writeBytes(int code, byte[] value) {
        // Long data goes out as several groups with the same code; no bytes give no group.
        for (int start = 0; start < value.length; start += BINARY_CHUNK) {
            int end = Math.min(value.length, start + BINARY_CHUNK);
            char[] hex = new char[2 * (end - start)];
            for (int i = start; i < end; ++i) {
                hex[2 * (i - start)] = HEX_DIGITS[(value[i] >> 4) & 0xF];
                hex[2 * (i - start) + 1] = HEX_DIGITS[value[i] & 0xF];
            }
            writeLine(code, new String(hex));
        }
    }

    // ---------------------------------------------------------------- references

    /**
     * Writes a handle; {@code null} is the null handle {@code 0}.
     *
     * @param code   the group code
     * @param handle the handle
     */
    public void writeHandle(int code, ObjectHandle handle) {
        writeLine(code, handle == null ? "0" : ObjectHandle.toHexString(handle.getValue()));
    }

    /**
     * Writes a handle unless it equals the default.
     *
     * @param code          the group code
     * @param handle        the handle
     * @param defaultHandle the handle that is left out, {@code null} to leave out a missing one
     */
    public void writeHandle(int code, ObjectHandle handle, ObjectHandle defaultHandle) {
        if (!Objects.equals(handle, defaultHandle)) {
            writeHandle(code, handle);
        }
    }

    /**
     * Writes the handle of an object; a missing object is the null handle {@code 0}.
     *
     * @param code   the group code
     * @param object the referenced object
     */
    public void writeReference(int code, DbEntity<?> object) {
        writeHandle(code, object == null ? null : object.getObjectHandle());
    }

    /**
     * Writes the handle of an object.
     *
     * @param code      the group code
     * @param object    the referenced object
     * @param writeNull whether a missing object is written as the null handle or left out
     */
    public void writeReference(int code, DbEntity<?> object, boolean writeNull) {
        if (object != null || writeNull) {
            writeReference(code, object);
        }
    }

    /**
     * Writes a color as index group, and from {@link DocumentVersion#TRUE_COLOR} on the RGB
     * group of true and book colors and the name group of book colors. ByLayer is index 256,
     * ByBlock 0 and ByEntity 257.
     *
     * @param indexCode the group code of the color index
     * @param rgbCode   the group code of the RGB value
     * @param nameCode  the group code of the color book name
     * @param color     the color
     */
    public void writeColor(int indexCode, int rgbCode, int nameCode, EntityColor color) {
        ColorType type = color.getColorType();
        switch (type) {
            case ByLayer:
                writeShort(indexCode, 256);
                return;
            case ByBlock:
                writeShort(indexCode, 0);
                return;
            case ByEntity:
                writeShort(indexCode, 257);
                return;
            default:
                writeShort(indexCode, color.getColorIndex());
        }
        if (type != ColorType.IndexedColor && version.isAtLeast(DocumentVersion.TRUE_COLOR)) {
            writeInt(rgbCode, color.getIndexValue());
            if (type == ColorType.ColorBookColor) {
                writeString(nameCode, color.getBookName());
            }
        }
    }

    // ---------------------------------------------------------------- by value type

    /**
     * Writes a text group.
     *
     * @param code  the group code
     * @param value the text
     */
    public void write(int code, String value) {
        writeString(code, value);
    }

    /**
     * Writes a text group unless the text equals the default.
     *
     * @param code         the group code
     * @param value        the text
     * @param defaultValue the text that is left out, may be {@code null}
     */
    public void write(int code, String value, String defaultValue) {
        writeString(code, value, defaultValue);
    }

    /**
     * Writes a floating point group.
     *
     * @param code  the group code
     * @param value the value
     */
    public void write(int code, double value) {
        writeDouble(code, value);
    }

    /**
     * Writes a floating point group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void write(int code, double value, double defaultValue) {
        writeDouble(code, value, defaultValue);
    }

    /**
     * Writes an integer group.
     *
     * @param code  the group code
     * @param value the value
     */
    public void write(int code, int value) {
        writeInt(code, value);
    }

    /**
     * Writes an integer group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void write(int code, int value, int defaultValue) {
        writeInt(code, value, defaultValue);
    }

    /**
     * Writes a boolean group.
     *
     * @param code  the group code
     * @param value the value
     */
    public void write(int code, boolean value) {
        writeBoolean(code, value);
    }

    /**
     * Writes a boolean group unless the value equals the default.
     *
     * @param code         the group code
     * @param value        the value
     * @param defaultValue the value that is left out
     */
    public void write(int code, boolean value, boolean defaultValue) {
        writeBoolean(code, value, defaultValue);
    }

    /**
     * Writes binary data.
     *
     * @param code  the group code
     * @param value the bytes
     */
    public void write(int code, byte[] value) {
        writeBytes(code, value);
    }

    /**
     * Writes binary data unless it is the default array ({@code null} leaves out missing data).
     *
     * @param code         the group code
     * @param value        the bytes
     * @param defaultValue the data that is left out
     */
    public void write(int code, byte[] value, byte[] defaultValue) {
        if (value != defaultValue) {
            writeBytes(code, value);
        }
    }

    /**
     * Writes the bits of a flag set.
     *
     * @param code  the group code
     * @param flags the flags
     */
    public void write(int code, FlagSet<?> flags) {
        writeFlags(code, flags);
    }

    /**
     * Writes the bits of a flag set unless the set equals the default.
     *
     * @param code         the group code
     * @param flags        the flags
     * @param defaultFlags the flags that are left out
     */
    public void write(int code, FlagSet<?> flags, FlagSet<?> defaultFlags) {
        writeFlags(code, flags, defaultFlags);
    }

    /**
     * Writes an angle in degrees.
     *
     * @param code  the group code
     * @param angle the angle
     */
    public void write(int code, Angle angle) {
        writeAngle(code, angle);
    }

    /**
     * Writes an angle in degrees unless it equals the default.
     *
     * @param code           the group code
     * @param angle          the angle
     * @param defaultDegrees the angle in degrees that is left out
     */
    public void write(int code, Angle angle, double defaultDegrees) {
        writeAngle(code, angle, defaultDegrees);
    }

    /**
     * Writes a 3D point or vector (x, y, z with code, code + 10, code + 20).
     *
     * @param code  the group code of x
     * @param point the point
     */
    public void write(int code, Coordinates point) {
        writePoint(code, point);
    }

    /**
     * Writes a 3D point or vector unless it is missing or has the coordinates of the default.
     *
     * @param code         the group code of x
     * @param point        the point, {@code null} writes nothing
     * @param defaultPoint the point that is left out, may be {@code null}
     */
    public void write(int code, Coordinates point, Coordinates defaultPoint) {
        if (point == null) {
            return;
        }
        if (defaultPoint != null && point.getX() == defaultPoint.getX()
                && point.getY() == defaultPoint.getY() && point.getZ() == defaultPoint.getZ()) {
            return;
        }
        writePoint(code, point);
    }

    /**
     * Writes a 2D point or vector (x, y with code, code + 10).
     *
     * @param code  the group code of x
     * @param point the point
     */
    public void write(int code, Coordinates2D point) {
        writePoint(code, point);
    }

    /**
     * Writes a handle; {@code null} is the null handle {@code 0}.
     *
     * @param code   the group code
     * @param handle the handle
     */
    public void write(int code, ObjectHandle handle) {
        writeHandle(code, handle);
    }

    /**
     * Writes the handle of an object; a missing object is the null handle {@code 0}.
     *
     * @param code   the group code
     * @param object the referenced object
     */
    public void write(int code, DbEntity<?> object) {
        writeReference(code, object);
    }

    /**
     * Writes the handle of an object.
     *
     * @param code      the group code
     * @param object    the referenced object
     * @param writeNull whether a missing object is written as the null handle or left out
     */
    public void write(int code, DbEntity<?> object, boolean writeNull) {
        writeReference(code, object, writeNull);
    }

    // ---------------------------------------------------------------- end of file

    /**
     * Ends the file with {@code 0/EOF} and closes the target. Further calls do nothing.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            writeLine(0, "EOF");
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    // ---------------------------------------------------------------- formatting

    /**
     * Writes an integer by the type of its group code: hexadecimal on handle codes, 1/0 on
     * boolean codes, a double on floating point codes, else decimal.
     */
    private void writeInteger(int code, long value) {
        final String text;
        if (isHandleCode(code)) {
            text = ObjectHandle.toHexString(value);
        } else if (Tag.groupTypeOf((short) code) == Tag.booleanType) {
            text = value != 0 ? "1" : "0";
        } else if (isDoubleCode(code)) {
            text = formatDouble(value);
        } else {
            text = Long.toString(value);
        }
        writeLine(code, text);
    }

    /** Handle codes: those of the handle type plus 5, 105 and 1005. */
    private static boolean isHandleCode(int code) {
        return code == 5 || code == 105 || code == 1005
                || Tag.groupTypeOf((short) code) == Tag.handleType;
    }

    private static boolean isDoubleCode(int code) {
        TagType type = Tag.groupTypeOf((short) code);
        return type == Tag.floatType || type == Tag.xValType || type == Tag.yValType
                || type == Tag.zValType;
    }

    /** The shortest decimal that reads back to the same double, e.g. 1.5, 10.0, 1.0E-12. */
    private static String formatDouble(double value) {
        return Double.toString(value);
    }

    /**
     * Puts a text on one line: control characters become caret pairs, a caret {@code "^ "}, and
     * before {@link DocumentVersion#WITH_UNICODE} characters from 128 up become {@code \U+XXXX}.
     */
    private String encode(String text) {
        final boolean ascii = !version.isAtLeast(DocumentVersion.WITH_UNICODE);
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            String replacement = null;
            if (c < 32) {
                replacement = "^" + (char) (c + 64);
            } else if (c == '^') {
                replacement = "^ ";
            } else if (ascii && c >= 128) {
                replacement = String.format("\\U+%04X", (int) c);
            }
            if (replacement != null && sb == null) {
                sb = new StringBuilder(text.length() + 16).append(text, 0, i);
            }
            if (sb != null) {
                if (replacement != null) {
                    sb.append(replacement);
                } else {
                    sb.append(c);
                }
            }
        }
        return sb == null ? text : sb.toString();
    }

    /** Writes one group: the code right-aligned in three columns, then the value. */
    private void writeLine(int code, String value) {
        try {
            out.write(String.format("%3d", code));
            out.write(LINE_END);
            out.write(value);
            out.write(LINE_END);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
