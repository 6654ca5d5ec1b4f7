package unnamed;

import de.torrino.ac.fonts.FontCharset;
import de.torrino.drawing.DxfException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text DXF: each group is two lines, the group code and then its value. Lines end with
 * CR LF or LF; blanks around group codes and numbers are ignored, string values are kept as they
 * are. Binary chunks are written as hexadecimal digits.
 */
class TextTagReader extends DxfTagReader {

    private byte[] line = new byte[256];
    private int lineLength;
    private int lineNumber;

    TextTagReader(InputStream in) {
        super(in);
    }

    @Override
    public boolean isBinary() {
        return false;
    }

    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Read the next line into the buffer, without its line end.
     * @throws DxfException at the end of the data
     */
    private void nextLine() throws DxfException {
        lineLength = 0;
        try {
            int b = in.read();
            if (b < 0) {
                throw syntaxError("Unexpected end of file", lineNumber);
            }
            while (b >= 0 && b != '\n') {
                if (lineLength == line.length) {
                    line = java.util.Arrays.copyOf(line, 2 * line.length);
                }
                line[lineLength++] = (byte) b;
                b = in.read();
            }
            position += lineLength + (b >= 0 ? 1 : 0);
        } catch (IOException e) {
            throw readError(e, lineNumber);
        }
        if (lineLength > 0 && line[lineLength - 1] == '\r') {
            lineLength--;
        }
        if (lineNumber == 0 && lineLength >= 3 && line[0] == (byte) 0xef && line[1] == (byte) 0xbb && line[2] == (byte) 0xbf) {
            // A UTF-8 byte order mark before the first group code
            System.arraycopy(line, 3, line, 0, lineLength - 3);
            lineLength -= 3;
        }
        lineNumber++;
    }

    /**
     * Gets the line without leading and trailing blanks.
     * @return trimmed text
     */
    private String trimmedLine() {
        return new String(line, 0, lineLength, StandardCharsets.ISO_8859_1).trim();
    }

    @Override
    public short readCode() throws DxfException {
        nextLine();
        final String text = trimmedLine();
        try {
            return Short.parseShort(text);
        } catch (NumberFormatException e) {
            throw syntaxError("Invalid group code '" + text + "'", lineNumber);
        }
    }

    @Override
    public String readString(FontCharset charset) throws DxfException {
        nextLine();
        return unescape(decode(line, lineLength, charset));
    }

    @Override
    public String readString() throws DxfException {
        nextLine();
        return trimmedLine();
    }

    @Override
    public byte[] readBytes() throws DxfException {
        nextLine();
        final String text = trimmedLine();
        if (text.length() % 2 != 0) {
            throw syntaxError("Odd number of hex digits", lineNumber);
        }
        final byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            final int high = Character.digit(text.charAt(2 * i), 16);
            final int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw syntaxError("Invalid hex digit", lineNumber);
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    @Override
    public double readDouble() throws DxfException {
        nextLine();
        final String text = trimmedLine();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw syntaxError("Invalid number '" + text + "'", lineNumber);
        }
    }

    /**
     * Parse the line as an integer. Values written with a fraction are truncated.
     * @return the value
     * @throws DxfException if the line is no number
     */
    private long readInteger() throws DxfException {
        nextLine();
        final String text = trimmedLine();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                throw syntaxError("Invalid integer '" + text + "'", lineNumber);
            }
        }
    }

    @Override
    public short readShort() throws DxfException {
        return (short) readInteger();
    }

    @Override
    public int readInt32() throws DxfException {
        return (int) readInteger();
    }

    @Override
    public long readInt64() throws DxfException {
        return readInteger();
    }

    @Override
    public boolean readBoolean() throws DxfException {
        return readInteger() != 0;
    }
}
