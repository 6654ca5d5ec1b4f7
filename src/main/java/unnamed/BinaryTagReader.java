package unnamed;

import de.torrino.ac.fonts.FontCharset;
import de.torrino.drawing.DxfException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads binary DXF, after its sentinel. Group codes take one byte up to R12 (255 announces a
 * two byte code) and two bytes from R13 on; the first group code, 0, tells which. All numbers
 * are little endian: 16, 32 and 64 bit integers, doubles of 8 bytes, booleans of one byte.
 * Strings end with a 0 byte, binary chunks start with their length in one byte.
 */
class BinaryTagReader extends DxfTagReader {

    private byte[] text = new byte[256];
    /** Are group codes two bytes long? Decided by the first group code. */
    private Boolean wideCodes;
    private int groups;

    BinaryTagReader(InputStream in) {
        super(in);
    }

    @Override
    public boolean isBinary() {
        return true;
    }

    @Override
    public int getLineNumber() {
        return 2 * groups;
    }

    private int readByte() throws DxfException {
        try {
            final int b = in.read();
            if (b < 0) {
                throw syntaxError("Unexpected end of file", getLineNumber());
            }
            position++;
            return b;
        } catch (IOException e) {
            throw readError(e, getLineNumber());
        }
    }

    /**
     * Read little endian bytes into the buffer.
     * @param count number of bytes, at most 8
     * @return the value of the bytes
     * @throws DxfException at the end of the data
     */
    private long readLittleEndian(int count) throws DxfException {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value |= (long) readByte() << (8 * i);
        }
        return value;
    }

    @Override
    public short readCode() throws DxfException {
        if (wideCodes == null) {
            // The first group is 0 SECTION: a second byte 0 is the high byte of a two byte code,
            // otherwise it is the 'S' of the value.
            try {
                in.mark(2);
                final int first = in.read();
                final int second = in.read();
                in.reset();
                wideCodes = first == 0 && second == 0;
            } catch (IOException e) {
                throw readError(e, getLineNumber());
            }
        }
        groups++;
        if (wideCodes) {
            return (short) readLittleEndian(2);
        }
        final int code = readByte();
        return code == 255 ? (short) readLittleEndian(2) : (short) code;
    }

    /**
     * Read a 0 terminated string into the text buffer.
     * @return its length
     * @throws DxfException at the end of the data
     */
    private int readZeroTerminated() throws DxfException {
        int length = 0;
        for (int b = readByte(); b != 0; b = readByte()) {
            if (length == text.length) {
                text = java.util.Arrays.copyOf(text, 2 * text.length);
            }
            text[length++] = (byte) b;
        }
        return length;
    }

    @Override
    public String readString(FontCharset charset) throws DxfException {
        return unescape(decode(text, readZeroTerminated(), charset));
    }

    @Override
    public String readString() throws DxfException {
        return new String(text, 0, readZeroTerminated(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public byte[] readBytes() throws DxfException {
        final byte[] bytes = new byte[readByte()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) readByte();
        }
        return bytes;
    }

    @Override
    public double readDouble() throws DxfException {
        return Double.longBitsToDouble(readLittleEndian(8));
    }

    @Override
    public short readShort() throws DxfException {
        return (short) readLittleEndian(2);
    }

    @Override
    public int readInt32() throws DxfException {
        return (int) readLittleEndian(4);
    }

    @Override
    public long readInt64() throws DxfException {
        return readLittleEndian(8);
    }

    @Override
    public boolean readBoolean() throws DxfException {
        return readByte() != 0;
    }
}
