package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.torrino.util.debug.Debug;

class DwgDumperTest {

    /**
     * Loads a drawing with "dsread.dump" set to a mode and "debug.level" trace, the dump's
     * output channel. Both settings are read once per JVM, so the load runs in a class loader of
     * its own; the drawing classes of the tests' class loader are not touched.
     * @return the trace lines of the dump, without their "[TRACE] " prefix
     */
    private List<String> dumpOfLoading(String resource, String mode) throws Exception {
        Debug.isTraceEnabled(); // keep the level of this class loader's Debug as it is
        final URL classes = DwgDumper.class.getProtectionDomain().getCodeSource().getLocation();
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final PrintStream oldErr = System.err;
        System.setProperty("dsread.dump", mode);
        System.setProperty("debug.level", "trace");
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader());
             InputStream in = getClass().getResourceAsStream(resource)) {
            final Class<?> importer = loader.loadClass("de.torrino.ac.io.dwg.DwgImporter");
            final Object context = loader.loadClass("de.torrino.drawing.LoadContext").getField("DEFAULT").get(null);
            for (Method m : importer.getMethods()) {
                if (m.getName().equals("load") && m.getParameterTypes()[0] == InputStream.class) {
                    m.invoke(importer.getDeclaredConstructor().newInstance(), in, null, context, null, null, null);
                }
            }
        } finally {
            System.setErr(oldErr);
            System.clearProperty("dsread.dump");
            System.clearProperty("debug.level");
        }
        final List<String> dump = new ArrayList<>();
        boolean inDump = false;
        for (String line : err.toString(StandardCharsets.UTF_8).split("\n")) {
            inDump |= line.equals("[TRACE] SectionHeader {");
            if (inDump && line.startsWith("[TRACE] ")) {
                dump.add(line.substring(8));
            }
        }
        return dump;
    }

    @Test
    void dumpsTheSegmentsOfTheDataStorageSection() throws Exception {
        final List<String> dump = dumpOfLoading("/test-documents/testDWG-AC1027.dwg", "ReadSegments");
        // the section header: the file size is that of the AcDb:AcDsPrototype_1b section
        assertEquals(List.of("SectionHeader {", "  fileSignature: 1685217642", "  fileHeaderSize: 128"), dump.subList(0, 3));
        assertTrue(dump.containsAll(List.of("  segmentIndexEntryCount: 7", "  dataIndexSegmentIndex: 2",
                                            "  schemaIndexSegmentIndex: 4", "  searchSegmentIndex: 6", "  fileSize: 5632")));
        // then each segment: segment table, data index, data, schema index, schema data, search index
        final List<String> segments = new ArrayList<>();
        for (String line : dump) {
            if (line.startsWith("Segment ")) {
                segments.add(line);
            }
        }
        assertEquals(List.of("Segment segidx {", "Segment datidx {", "Segment _data_ {", "Segment schidx {",
                             "Segment schdat {", "Segment search {"), segments);
        // four data records: the thumbnails (PNG) of the objects with these handles
        final List<String> handles = new ArrayList<>();
        for (int i = 0; i < dump.size(); i++) {
            if (dump.get(i).startsWith("      handle: ")) {
                handles.add(dump.get(i).substring(14));
                assertTrue(dump.get(i + 3).contains(": 89 50 4E 47 0D 0A 1A 0A"), dump.get(i + 3));
            }
        }
        assertEquals(Arrays.asList("DA77", "DA86", "1E", "22"), handles);
        assertTrue(dump.contains("  names: AcDb_Thumbnail_Schema, AcDbDs::TreatedAsObjectDataSchema, AcDbDs::LegacySchema, "
                                 + "AcDbDs::IndexedPropertySchema, AcDbDs::HandleAttributeSchema"));
        assertTrue(dump.contains("} // Segment search"));

        // R2018: one data record, in a section of 3840 bytes
        final List<String> r2018 = dumpOfLoading("/test-documents/testDWG-AC1032.dwg", "ReadSegments");
        assertEquals(List.of("      handle: 24"), r2018.stream().filter(l -> l.startsWith("      handle: ")).toList());
        assertTrue(r2018.contains("  fileSize: 3840") && r2018.contains("} // Segment search"));
    }

    @Test
    void rawModeDumpsEachSegmentThatHasASize() throws Exception {
        final List<String> dump = dumpOfLoading("/test-documents/testDWG-AC1027.dwg", "RawSegments");
        final List<String> segments = new ArrayList<>();
        for (String line : dump) {
            if (line.startsWith("Segment #")) {
                segments.add(line);
            }
        }
        // entry 0 of the segment table has no size
        assertEquals(List.of("Segment #1 {", "Segment #2 {", "Segment #3 {", "Segment #4 {", "Segment #5 {", "Segment #6 {"), segments);
        assertTrue(dump.contains("    segmentType: schdat"));
    }
}
