/*
 * Wraps a DXF sample in a stored zip, a gzip stream and a bzip2 stream. It checks that loading by
 * path unpacks each one and that a zip entry gets a nested location. It also checks that
 * loadSummary reads each archive from a bare stream. Zips whose entry uses an unsupported
 * compression method, or the encryption flag, must fail with the bundle's unsupported-zip message.
 * Each archive is built in memory by the helpers and written into the temporary directory.
 */
package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.util.io.NestedLocation;

class ArchiveLoadingTest {

    @TempDir
    Path dir;

    private byte[] sample() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/samples/ezdxf_R2000_AC1015.dxf")) {
            return in.readAllBytes();
        }
    }

    /** A zip with one entry "drawings/sample.dxf", stored (not compressed), so its bytes are easy to alter. */
    private byte[] zip(byte[] data) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            final ZipEntry entry = new ZipEntry("drawings/sample.dxf");
            // ZipOutputStream requires the size and CRC of a STORED entry before putNextEntry,
            // because it writes them into the local header; without them it throws.
            final CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
        }
        return bytes.toByteArray();
    }

    private static byte[] compress(byte[] data, boolean bzip2) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The flag selects the commons-compress bzip2 stream or the JDK gzip stream. Closing the
        // stream in try writes the trailer before the bytes are taken.
        try (OutputStream out = bzip2 ? new BZip2CompressorOutputStream(bytes) : new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    private Document load(String name, byte[] data) throws Exception {
        // The file name carries the archive extension, and the loader is given only its path.
        final Path file = Files.write(dir.resolve(name), data);
        return BasicAcDrawingLoader.plainLoader.load(file.toString());
    }

    @Test
    void loadsDxfFromZipGzipAndBzip2() throws Exception {
        final byte[] dxf = sample();
        final Document fromZip = load("sample.zip", zip(dxf));
        // The zip yields the same 8 entities as the plain DXF sample.
        assertEquals(8, fromZip.getEntities().size());
        // The entry's location has the entry's file name as its name. Its path is the archive
        // path, then "!/", then the entry's full path inside the zip.
        final NestedLocation entry = assertInstanceOf(NestedLocation.class, fromZip.getLocation());
        assertEquals("sample.dxf", entry.getName());
        assertEquals(dir.resolve("sample.zip") + "!/drawings/sample.dxf", entry.getPath());

        assertEquals(8, load("sample.dxf.gz", compress(dxf, false)).getEntities().size());
        assertEquals(8, load("sample.dxf.bz2", compress(dxf, true)).getEntities().size());
    }

    @Test
    void summaryOfAnArchiveIsThatOfItsFirstEntry() throws Exception {
        final byte[] dxf = sample();
        for (byte[] archive : new byte[][] { zip(dxf), compress(dxf, false), compress(dxf, true) }) {
            // These streams carry no file name, so the summary reader gets only the bytes of each
            // archive kind.
            assertEquals("Sample Title", BasicAcDrawingLoader.plainLoader.loadSummary(new ByteArrayInputStream(archive)).getTitle());
        }
    }

    @Test
    void zipWithAnUnreadableEntryIsReportedAsUnsupported() throws Exception {
        final String message = ResourceBundle.getBundle("de.torrino.ac.AcResourceBundle")
            .getString("de.torrino.ac.BasicAcDrawingLoader#UNSUPPORTED_ZIP_FORMAT_ERROR");
        final byte[] lzma = zip(sample());
        // The only entry's local header starts at byte 0. After the 4-byte signature, the 2-byte
        // version and the 2-byte flags, the compression method begins at offset 8.
        lzma[8] = 14; // compression method of the local header: LZMA
        assertEquals(message, assertThrows(DrawingException.class, () -> load("lzma.zip", lzma)).getMessage());

        final byte[] encrypted = zip(sample());
        // Offset 6 is the low byte of the general purpose flags, and bit 0 marks the entry as
        // encrypted.
        encrypted[6] |= 1; // general purpose flag: encrypted
        assertEquals(message, assertThrows(DrawingException.class, () -> load("encrypted.zip", encrypted)).getMessage());
    }
}
