package de.torrino.ac.io.dwg;

/**
 * Helpers of the DWG reader.
 */
public final class DwgUtils {
    /** Sentinel before the header variables, as read by {@link DwgReader#readSentinel()}. */
    public static final String HEADER_START_SENTINEL = "CF7B1F23FDDE38A95F7C68B84E6D335F";

    /** Sentinel before the classes. */
    static final String CLASSES_START_SENTINEL = "8DA1C4B8C4A9F8C5C0DCF45FE7CFB68A";

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private DwgUtils() {
    }

    /**
     * @param bytes some bytes
     *
     * @return the bytes as upper case hex digits, two per byte, without separators
     */
    static String toHex(byte[] bytes) {
        final StringBuilder b = new StringBuilder(2 * bytes.length);
        for (byte x : bytes) {
            b.append(HEX[(x >> 4) & 0xF]).append(HEX[x & 0xF]);
        }
        return b.toString();
    }

    /**
     * Formats bytes as hex dump: lines of 16 bytes with the offset (8 hex digits), the bytes as
     * hex, and the printable ASCII characters (others as '.').
     *
     * @param data the bytes
     *
     * @return the lines, separated by '\n'
     */
    public static String toHexDump(byte[] data) {
        final StringBuilder b = new StringBuilder();
        for (int line = 0; line < data.length; line += 16) {
            if (line > 0) {
                b.append('\n');
            }
            b.append(String.format("%08x:", line));
            final int end = Math.min(line + 16, data.length);
            for (int i = line; i < line + 16; ++i) {
                if (i < end) {
                    b.append(' ').append(HEX[(data[i] >> 4) & 0xF]).append(HEX[data[i] & 0xF]);
                } else {
                    b.append("   ");
                }
            }
            b.append("  ");
            for (int i = line; i < end; ++i) {
                final int c = data[i] & 0xFF;
                b.append(c >= 0x20 && c < 0x7F ? (char) c : '.');
            }
        }
        return b.toString();
    }

    /**
     * Puts a BMP file header before a device independent bitmap (BITMAPINFOHEADER, color table,
     * pixels), as stored in the preview of a DWG file.
     *
     * @param dib the bitmap without file header
     *
     * @return the bytes of a BMP file
     */
    static byte[] bitmapFile(byte[] dib) {
        final int headerSize = readInt(dib, 0);
        final int bitCount = (dib[14] & 0xFF) | ((dib[15] & 0xFF) << 8);
        int colors = headerSize >= 36 ? readInt(dib, 32) : 0;
        if (colors == 0 && bitCount <= 8) {
            colors = 1 << bitCount;
        }
        final int pixelOffset = 14 + headerSize + 4 * colors;
        final int fileSize = 14 + dib.length;
        final byte[] file = new byte[fileSize];
        file[0] = 'B';
        file[1] = 'M';
        writeInt(file, 2, fileSize);
        writeInt(file, 10, pixelOffset);
        System.arraycopy(dib, 0, file, 14, dib.length);
        return file;
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xFF) | ((b[at + 1] & 0xFF) << 8) | ((b[at + 2] & 0xFF) << 16) | ((b[at + 3] & 0xFF) << 24);
    }

    private static void writeInt(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
        b[at + 2] = (byte) (value >> 16);
        b[at + 3] = (byte) (value >> 24);
    }
}
