/*
 * Tests DxfWriter by round trips and by exact group text. Drawings are loaded with plainLoader,
 * written with doc.write into a DxfWriter of their own release, and loaded again. The tests then
 * compare layers, entity types per space and block, single groups, or a second write byte for
 * byte. A helper writes groups straight into a StringWriter to show how the group code and the
 * release shape each line.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.ColorType;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.Line;
import de.torrino.ac.database.LineType;
import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ViewerConfig;

class DxfWriterTest {

    /**
     * JUnit gives each test a fresh directory, so names such as out.dxf can repeat across tests.
     */
    @TempDir
    Path dir;

    /**
     * Names come in the drawing's iteration order, so comparing them with a List also checks the
     * order.
     */
    private static List<String> layerNames(Document doc) {
        final List<String> names = new ArrayList<>();
        for (Layer layer : doc.getLayers()) {
            names.add(layer.getName());
        }
        return names;
    }

    /**
     * Gives one "DXFNAME@layer" string per entity, in getEntities order. The casts require every
     * entity to be an EntityBase.
     */
    private static List<String> modelSpace(Document doc) {
        final List<String> types = new ArrayList<>();
        for (Object entity : doc.getEntities()) {
            types.add(((EntityBase<?>) entity).getDxfName() + "@" + ((EntityBase<?>) entity).getLayer().getName());
        }
        return types;
    }

    @Test
    void drawingWrittenAsDxfLoadsAgain() throws Exception {
        final Path source = dir.resolve("in.dxf");
        try (InputStream in = getClass().getResourceAsStream("/samples/ezdxf_R2000_AC1015.dxf")) {
            Files.copy(in, source);
        }
        final Document doc = BasicAcDrawingLoader.plainLoader.load(source.toString());
        final Path target = dir.resolve("out.dxf");
        try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(target), doc, doc.getVersion())) {
            doc.write(writer);
        }
        final String text = Files.readString(target);
        // Codes are right-aligned in three columns and lines end in CRLF. The file must open with
        // the HEADER section and $ACADVER set to the source release AC1015.
        assertTrue(text.startsWith("  0\r\nSECTION\r\n  2\r\nHEADER\r\n  9\r\n$ACADVER\r\n  1\r\nAC1015\r\n"));
        assertTrue(text.endsWith("  0\r\nENDSEC\r\n  0\r\nEOF\r\n"));

        final Document again = BasicAcDrawingLoader.plainLoader.load(target.toString());
        assertEquals(DocumentVersion.R2000, again.getVersion());
        assertEquals(List.of("0", "Defpoints", "WALLS"), layerNames(again));
        assertEquals(modelSpace(doc), modelSpace(again));
        // The list fixes the order of the model space entities and shows that only the LINE sits
        // on WALLS.
        assertEquals(List.of("LINE@WALLS", "CIRCLE@0", "ARC@0", "TEXT@0", "INSERT@0", "LWPOLYLINE@0", "MTEXT@0",
                             "3DSOLID@0"), modelSpace(again));
        final Line line = (Line) again.getEntities().iterator().next();
        assertEquals(100.0, line.getEndPoint().getX());
        assertEquals(ColorType.ByLayer, line.getColor().getColorType(), "no group 62 read, 256 written");
        assertEquals(1, again.findBlock("BOX").getEntityContainer().getEntities().size());

        // what was read back is written again group for group (tables, XRECORDs, ACIS data ...)
        final Path second = dir.resolve("again.dxf");
        try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(second), again, again.getVersion())) {
            again.write(writer);
        }
        // A second write of the reloaded drawing must equal the first file exactly, so everything
        // the reader keeps must be written out in the same form.
        assertEquals(text, Files.readString(second));
    }

    /** Entity types and counts per space and block, layers, line types and layouts of a drawing. */
    private static Map<String, Object> contents(Document doc) {
        // TreeMap and the TreeSets keep their keys sorted, so equals compares two drawings
        // regardless of the order in which things were added.
        final Map<String, Object> contents = new TreeMap<>();
        for (Object entity : doc.getEntities()) {
            final EntityBase<?> e = (EntityBase<?>) entity;
            count(contents, e.isInPaperSpace() ? "paper space" : "model space", e);
        }
        for (Block block : doc.getBlocks().getEntries()) {
            for (EntityBase<?> e : block.getEntityContainer().getEntities()) {
                count(contents, "block " + block.getBlockName(), e);
            }
        }
        contents.put("layers", new TreeSet<>(layerNames(doc)));
        final Set<String> lineTypes = new TreeSet<>();
        for (LineType lineType : doc.getLineTypes()) {
            lineTypes.add(lineType.getName());
        }
        contents.put("line types", lineTypes);
        final Set<String> layouts = new TreeSet<>();
        for (Layout layout : doc.getLayouts()) {
            layouts.add(layout.getName());
        }
        contents.put("layouts", layouts);
        return contents;
    }

    /**
     * computeIfAbsent creates the per-owner TreeMap on first use, and merge starts each DXF name
     * at 1 and adds 1 per entity. The cast holds because owner keys only ever receive such maps,
     * while layers, line types and layouts hold sets.
     */
    @SuppressWarnings("unchecked")
    private static void count(Map<String, Object> contents, String owner, EntityBase<?> entity) {
        ((Map<String, Integer>) contents.computeIfAbsent(owner, k -> new TreeMap<>())).merge(entity.getDxfName(), 1, Integer::sum);
    }

    @Test
    void loadedDrawingsWriteInTheirReleaseAndLoadAgain() throws Exception {
        // The sources are one DWG and two DXF files, the last a binary R12 file. Each is written
        // through the text writer in the release it was loaded in.
        for (String resource : new String[] {"/test-documents/testDWG-AC1027.dwg", "/samples/ezdxf_R2000_AC1015.dxf",
                "/samples/ezdxf_R12_AC1009_binary.dxf"}) {
            // The output name appends .dxf, for example testDWG-AC1027.dwg.dxf, so no output
            // overwrites its source.
            final Path source = dir.resolve(resource.substring(resource.lastIndexOf('/') + 1));
            try (InputStream in = getClass().getResourceAsStream(resource)) {
                Files.copy(in, source);
            }
            final Document doc = BasicAcDrawingLoader.plainLoader.load(source.toString());
            final Path target = dir.resolve(source.getFileName() + ".dxf");
            try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(target), doc, doc.getVersion())) {
                doc.write(writer);
            }
            final Document again = BasicAcDrawingLoader.plainLoader.load(target.toString());
            assertEquals(doc.getVersion(), again.getVersion(), resource);
            assertEquals(contents(doc), contents(again), resource);
        }
    }

    /** Writes some groups with a writer of the given release; lines joined by '|'. */
    private static String groups(DocumentVersion version, java.util.function.Consumer<DxfWriter> groups) {
        // The writer works on a fresh document created for the same release. Replacing CRLF with
        // '|' makes each expected string list the lines in order, each one followed by '|'.
        final StringWriter out = new StringWriter();
        groups.accept(new DxfWriter(out, Document.create(version, true, null, ViewerConfig.DEFAULT_CONFIG), version));
        return out.toString().replace("\r\n", "|");
    }

    @Test
    void groupCodeDecidesTheFormatAndReleaseTheEncoding() {
        assertEquals(" 70|5|  5|FF|330|0|1005|1A2B|", groups(DocumentVersion.R2000, w -> {
            w.writeInt(70, 5);                 // code right-aligned in three columns
            w.writeInt(5, 255);                // handle codes: hex
            w.writeHandle(330, null);          // the null handle
            // writeUInt64 writes 0x1A2B as the hex text 1A2B.
            w.writeUInt64(1005, 0x1A2B);
        }));
        assertEquals(" 40|2.5| 10|3.0| 41|1.0E-12| 70|65535|", groups(DocumentVersion.R2000, w -> {
            w.writeDouble(40, 2.5);
            w.writeInt(10, 3);                 // an integer on a coordinate code is a double
            // 1e-12 comes out as 1.0E-12, the Double.toString form, and is not rounded to zero.
            w.writeDouble(41, 1e-12);
            w.writeDouble(42, 1.0, 1.0);       // the default is left out
            // -1 is written as 65535, the unsigned value of its low 16 bits.
            w.writeUInt16(70, -1);
        }));
        assertEquals("290|1|291|0|291|1|", groups(DocumentVersion.R2000, w -> {
            w.writeBoolean(290, true);
            w.writeBoolean(291, false);
            w.writeInt(291, 7);                // boolean codes take 1 or 0
        }));
        // 127 bytes per binary group, upper case hex
        final byte[] data = new byte[130];
        data[0] = 0x0F;
        data[129] = (byte) 0xA0;
        // 130 bytes are split into 127 and 3. The first line is 0F followed by 126 zero bytes, and
        // the second is 00 00 A0.
        assertEquals("310|0F" + "00".repeat(126) + "|310|0000A0|", groups(DocumentVersion.R2000, w -> w.writeBytes(310, data)));

        // before R2007 the file is ASCII: \U+ escapes; control characters are caret pairs in any release
        assertEquals("  1|a^Jb Gr\\U+00FC\\U+00DFe|", groups(DocumentVersion.R2004, w -> w.writeString(1, "a\nb Grüße")));
        // In R2007 only the newline is still escaped; ü and ß stay as they are.
        assertEquals("  1|a^Jb Grüße|", groups(DocumentVersion.R2007, w -> w.writeString(1, "a\nb Grüße")));
        // true colors get their RGB group from R2004 on
        final EntityColor orange = EntityColor.ofRgb(0xFF8000);
        assertEquals(" 62|7|", groups(DocumentVersion.R2000, w -> w.writeColor(62, 420, 430, orange)));
        assertEquals(" 62|7|420|16744448|", groups(DocumentVersion.R2004, w -> w.writeColor(62, 420, 430, orange)));
        // For the fresh R2018 document, the header holds only $ACADVER with the release name
        // AC1032.
        assertEquals("  0|SECTION|  2|HEADER|  9|$ACADVER|  1|AC1032|  0|ENDSEC|",
                     groups(DocumentVersion.R2018, DxfWriter::writeHeaderSection));
    }

    /** Group 67 keeps an entity of the ENTITIES section in paper space when it is written and read again. */
    @Test
    void paperSpaceEntityStaysInPaperSpace() throws Exception {
        final Path source = dir.resolve("ps.dxf");
        try (InputStream in = getClass().getResourceAsStream("/samples/ezdxf_R2000_AC1015.dxf")) {
            Files.copy(in, source);
        }
        final String text = Files.readString(source);
        // Inserts group 67 with value 1 before the WALLS layer group of the first LINE after
        // ENTITIES. The searches use '\n' alone, so they require a sample with LF line ends;
        // otherwise indexOf gives -1 and substring fails.
        final int layer = text.indexOf("  8\nWALLS", text.indexOf("\nLINE", text.indexOf("ENTITIES")));
        Files.writeString(source, text.substring(0, layer) + " 67\n1\n" + text.substring(layer));
        final Document doc = BasicAcDrawingLoader.plainLoader.load(source.toString());
        // The paper space block holds that one entity, and the same check must pass after the
        // round trip.
        assertEquals(1, doc.findBlock("*Paper_Space").getEntityContainer().getEntities().size());
        final Path target = dir.resolve("ps_out.dxf");
        try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(target), doc, doc.getVersion())) {
            doc.write(writer);
        }
        final Document again = BasicAcDrawingLoader.plainLoader.load(target.toString());
        assertEquals(1, again.findBlock("*Paper_Space").getEntityContainer().getEntities().size());
        assertEquals(modelSpace(doc), modelSpace(again));
    }

    /** A SOLID at elevation 5 is written at elevation 5. */
    @Test
    void solidKeepsItsElevation() throws Exception {
        // All four corners have z 5.0, on codes 30 to 33.
        final String[] groups = {
            "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015", "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "SOLID", "5", "30", "100", "AcDbEntity", "8", "0", "100", "AcDbTrace",
            "10", "0.0", "20", "0.0", "30", "5.0", "11", "1.0", "21", "0.0", "31", "5.0",
            "12", "0.0", "22", "1.0", "32", "5.0", "13", "1.0", "23", "1.0", "33", "5.0",
            "0", "ENDSEC", "0", "EOF"};
        final Path source = dir.resolve("solid.dxf");
        Files.writeString(source, String.join("\r\n", groups) + "\r\n");
        final Document doc = BasicAcDrawingLoader.plainLoader.load(source.toString());
        final Path target = dir.resolve("out.dxf");
        try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(target), doc, doc.getVersion())) {
            doc.write(writer);
        }
        final String text = Files.readString(target);
        // The search starts at the SOLID entity, so any 30 group before it does not count.
        final String solid = text.substring(text.indexOf("\r\nSOLID\r\n"));
        assertTrue(solid.contains(" 30\r\n5.0\r\n"), solid);
    }
    /** The isoline counts of the AcDbSurface section and the flag of the swept surface stay apart. */
    @Test
    void sweptSurfaceKeepsItsIsolinesAndFlag() throws Exception {
        // AcDbSurface holds 71 = 3 and 72 = 4. AcDbSweptSurface uses code 71 again for its own
        // value 5, which must not overwrite the surface's 71.
        final String[] groups = {
            "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1024", "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "SWEPTSURFACE", "5", "31", "100", "AcDbEntity", "8", "0", "100", "AcDbModelerGeometry",
            "70", "1", "100", "AcDbSurface", "71", "3", "72", "4", "100", "AcDbSweptSurface", "71", "5",
            "0", "ENDSEC", "0", "EOF"};
        final Path source = dir.resolve("surface.dxf");
        Files.writeString(source, String.join("\r\n", groups) + "\r\n");
        final Document doc = BasicAcDrawingLoader.plainLoader.load(source.toString());
        final Path target = dir.resolve("out.dxf");
        try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(target), doc, doc.getVersion())) {
            doc.write(writer);
        }
        final String text = Files.readString(target);
        final String surface = text.substring(text.indexOf("AcDbSurface\r\n"));
        // The surface marker must be followed directly by 71 = 3 and then 72 = 4.
        assertTrue(surface.startsWith("AcDbSurface\r\n 71\r\n3\r\n 72\r\n4\r\n"), surface);
        // Only the text after AcDbSweptSurface is searched, so the surface's 71 = 3 cannot satisfy
        // this check.
        assertTrue(surface.substring(surface.indexOf("AcDbSweptSurface")).contains(" 71\r\n5\r\n"), surface);
    }

    /** The active viewport of a DWG keeps snap spacing 1 and grid spacing 5, as its VIEWPORT entity has them. */
    @Test
    void dwgViewportKeepsSnapAndGridApart() throws Exception {
        final Path source = dir.resolve("custom_props.dwg");
        try (InputStream in = getClass().getResourceAsStream("/test-documents/testDWG2010_custom_props.dwg")) {
            Files.copy(in, source);
        }
        final Document doc = BasicAcDrawingLoader.plainLoader.load(source.toString());
        final Path target = dir.resolve("out.dxf");
        try (DxfWriter writer = new DxfWriter(Files.newBufferedWriter(target), doc, doc.getVersion())) {
            doc.write(writer);
        }
        final String text = Files.readString(target);
        // The slice ends at the first ENDTAB in the file, so the viewport record must come before
        // it.
        final String viewport = text.substring(text.indexOf("AcDbViewportTableRecord\r\n"), text.indexOf("ENDTAB"));
        // Snap spacing is on codes 14/24 and grid spacing on 15/25, with values 1.0 and 5.0, each
        // pair adjacent and in this order.
        assertTrue(viewport.contains(" 14\r\n1.0\r\n 24\r\n1.0\r\n 15\r\n5.0\r\n 25\r\n5.0\r\n"), viewport);
    }
}
