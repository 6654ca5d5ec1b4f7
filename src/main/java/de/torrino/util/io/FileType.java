package de.torrino.util.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * The file formats that are told apart by their first bytes.
 */
public enum FileType
{
    /** DXF as text: optional {@code 999} comments, then group {@code 0} with {@code SECTION}. */
    TextDxf,
    /** Binary DXF, starting with {@code "AutoCAD Binary DXF\r\n"}, the byte {@code 1a} and a zero byte. */
    BinaryDxf,
    /** DWG, starting with {@code "AC10"} and two digits, e.g. {@code AC1015}. */
    Dwg,
    /** DWF, starting with {@code "(DWF V"}. */
    Dwf,
    /** Zip archive, starting with {@code "PK\3\4"} (or {@code "PK\5\6"} when empty). */
    Zip,
    /** Gzip stream, starting with the bytes {@code 1f 8b}. */
    GZip,
    /** Bzip2 stream, starting with {@code "BZh"} and the block size digit {@code 1}..{@code 9}. */
    BZip2,
    /** SHX shape font, starting with {@code "AutoCAD-86 shapes 1.0"}. */
    Shx_1_0,
    /** SHX shape font, starting with {@code "AutoCAD-86 shapes 1.1"}. */
    Shx_1_1,
    /** SHX big font, starting with {@code "AutoCAD-86 bigfont 1.0"}. */
    ShxBigfont_1_0,
    /** SHX unicode font, starting with {@code "AutoCAD-86 unifont 1.0"}. */
    ShxUnicode_1_0,
    /** ACIS SAT text: a first line of four integers (version, records, entities, history flag). */
    Sat,
    /** ACIS SAB binary, starting with {@code "ACIS BinaryFile"}. */
    Sab;

    /** Number of bytes looked at. */
    private static final int PEEK_SIZE = 1024;

    private static final byte[] BINARY_DXF = "AutoCAD Binary DXF\r\n\032\0".getBytes(StandardCharsets.ISO_8859_1);

    /** First line of a SAT file, e.g. {@code "700 0 1 0 "}. */
    private static final Pattern SAT_HEADER = Pattern.compile("\\d+ +\\d+ +\\d+ +\\d+ *");

    /** Line breaks of text DXF. */
    private static final Pattern LINE_BREAK = Pattern.compile("\r\n|\r|\n");

    /**
     * Find the type of the data in a stream from its first bytes.
     * <p>
     * A stream that supports mark/reset is reset to where it was, so the caller can read it from
     * the start again; any other stream is wrapped in a buffered stream, which
     * {@link FileTypeInfo#getInputStream()} then returns.
     * </p>
     * @param input  the data
     * @param length the length of the data if known (no more is read), else {@code -1}
     * @return the type and the stream, {@code null} if the type is not known
     * @throws IOException if the stream cannot be read
     */
    public static FileTypeInfo detect(InputStream input, long length) throws IOException
    {
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
        }
        final int limit = length >= 0 && length < PEEK_SIZE ? (int) length : PEEK_SIZE;
        final byte[] head = new byte[limit];
        int count = 0;
        input.mark(limit);
        try {
            while (count < limit) {
                final int n = input.read(head, count, limit - count);
                if (n < 0) break;
                count += n;
            }
        } finally {
            input.reset();
        }
        final FileType type = detect(head, count);
        return type != null ? new FileTypeInfo(type, input) : null;
    }

    /**
     * Find the type from the first bytes.
     * @param head  the first bytes
     * @param count number of valid bytes in head
     * @return the type, {@code null} if not known
     */
    private static FileType detect(byte[] head, int count)
    {
        if (startsWith(head, count, BINARY_DXF)) return BinaryDxf;
        if (startsWith(head, count, "AutoCAD-86 shapes 1.0")) return Shx_1_0;
        if (startsWith(head, count, "AutoCAD-86 shapes 1.1")) return Shx_1_1;
        if (startsWith(head, count, "AutoCAD-86 bigfont 1.0")) return ShxBigfont_1_0;
        if (startsWith(head, count, "AutoCAD-86 unifont 1.0")) return ShxUnicode_1_0;
        if (startsWith(head, count, "PK\3\4") || startsWith(head, count, "PK\5\6")) return Zip;
        if (count >= 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b) return GZip;
        if (startsWith(head, count, "BZh") && count >= 4 && head[3] >= '1' && head[3] <= '9') return BZip2;
        if (startsWith(head, count, "AC10") && count >= 6 && isDigit(head[4]) && isDigit(head[5])) return Dwg;
        if (startsWith(head, count, "(DWF V")) return Dwf;
        if (startsWith(head, count, "ACIS BinaryFile")) return Sab;

        final String text = new String(head, 0, count, StandardCharsets.ISO_8859_1);
        if (isTextDxf(text)) return TextDxf;
        final String[] lines = LINE_BREAK.split(text, 2);
        // The first line must be complete: a line break has to follow it.
        if (lines.length == 2 && SAT_HEADER.matcher(lines[0]).matches()) return Sat;
        return null;
    }

    /**
     * Check for text DXF: after any number of {@code 999} comment pairs comes group code
     * {@code 0} with the value {@code SECTION}. Codes and values may be padded with blanks, and
     * a UTF-8 byte order mark may come first.
     */
    private static boolean isTextDxf(String text)
    {
        if (text.startsWith("\u00ef\u00bb\u00bf")) {
            text = text.substring(3);
        }
        final String[] lines = LINE_BREAK.split(text, -1);
        // The last piece may be cut off by the peek size, so it is never used as a group code.
        for (int i = 0; i + 2 < lines.length; i += 2) {
            final int code;
            try {
                code = Integer.parseInt(lines[i].trim());
            } catch (NumberFormatException e) {
                return false;
            }
            if (code != 999) {
                return code == 0 && "SECTION".equals(lines[i + 1].trim());
            }
        }
        return false;
    }

    private static boolean isDigit(byte b)
    {
        return b >= '0' && b <= '9';
    }

    private static boolean startsWith(byte[] head, int count, String prefix)
    {
        return startsWith(head, count, prefix.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static boolean startsWith(byte[] head, int count, byte[] prefix)
    {
        if (count < prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) {
            if (head[i] != prefix[i]) return false;
        }
        return true;
    }
}
