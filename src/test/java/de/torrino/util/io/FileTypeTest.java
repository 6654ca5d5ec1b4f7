/*
 * Checks FileType.detect, which reads the first bytes of a stream and returns a FileTypeInfo
 * holding the type found, or null when nothing matches. A table feeds one header per type,
 * including a DXF that opens with a 999 comment group, plus near misses that must give null. A
 * second test checks that the returned info hands back the whole stream from byte zero, even when
 * the source stream supports no mark.
 */
package de.torrino.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FileTypeTest {

    private static FileType detect(String head) throws IOException {
        final FileTypeInfo info = FileType.detect(new ByteArrayInputStream(head.getBytes(StandardCharsets.ISO_8859_1)), -1);
        return info == null ? null : info.getType();
    }

    @Test
    void detectsEachTypeFromItsFirstBytes() throws IOException {
        final Map<String, FileType> cases = new LinkedHashMap<>();
        cases.put("  0\r\nSECTION\r\n  2\r\nHEADER\r\n", FileType.TextDxf);
        cases.put("999\ncomment\n0\nSECTION\n2\nHEADER\n", FileType.TextDxf);
        cases.put("AutoCAD Binary DXF\r\n\032\0\0SECTION\0", FileType.BinaryDxf);
        cases.put("AC1018\0\0\0\0\0", FileType.Dwg);
        cases.put("(DWF V06.00)PK", FileType.Dwf);
        cases.put("PK\3\4\24\0\0\0", FileType.Zip);
        cases.put("\u001f\u008b\b\0\0\0", FileType.GZip);
        cases.put("BZh91AY&SY", FileType.BZip2);
        cases.put("AutoCAD-86 shapes 1.0\r\n\032", FileType.Shx_1_0);
        cases.put("AutoCAD-86 shapes 1.1\r\n\032", FileType.Shx_1_1);
        cases.put("AutoCAD-86 bigfont 1.0\r\n\032", FileType.ShxBigfont_1_0);
        cases.put("AutoCAD-86 unifont 1.0\r\n\032", FileType.ShxUnicode_1_0);
        cases.put("700 0 1 0 \n@8 ezdxf", FileType.Sat);
        cases.put("ACIS BinaryFile\u0015\0\0", FileType.Sab);
        for (Map.Entry<String, FileType> c : cases.entrySet()) {
            assertEquals(c.getValue(), detect(c.getKey()), c.getKey());
        }
        // not known: plain text, an incomplete SAT header line, a DXF whose first group is no section, "BZh" without block size
        assertNull(detect("hello"));
        assertNull(detect("700 0 1 0"));
        assertNull(detect("0\nEOF\n"));
        assertNull(detect("BZhx"));
    }

    @Test
    void streamIsReadFromTheStartAfterDetection() throws IOException {
        final byte[] data = "AC1015 rest".getBytes(StandardCharsets.ISO_8859_1);
        final InputStream plain = new InputStream() {
            private int pos;

            @Override
            public int read() {
                return pos < data.length ? data[pos++] : -1;
            }
        };
        // The anonymous stream has no mark support, so detect must keep the bytes it consumed and
        // replay them ahead of the rest, as the assertion below checks.
        final FileTypeInfo info = FileType.detect(plain, data.length);
        assertEquals(FileType.Dwg, info.getType());
        assertEquals("AC1015 rest", new String(info.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1));
    }
}
