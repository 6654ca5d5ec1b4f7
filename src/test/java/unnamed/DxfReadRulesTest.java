package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.DictionaryVariable;
import de.torrino.ac.database.Field;
import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;
import de.torrino.ac.database.Polyline;

/**
 * What a DXF file says is what is read: its own handles, its escaped strings, its FIELD and
 * DICTIONARYVAR records.
 */
class DxfReadRulesTest {

    @TempDir
    Path dir;

    /**
     * The variable TESTVAR is referenced before it is read, under handle 10, which a new drawing
     * gives its layer 0; its value is escaped as DxfWriter does. FIELD 20 holds FIELD 21 as its
     * child and leaves its value open at its end, FIELD 21 closes its value before its variable
     * name (301).
     */
    private Document load(String release) throws Exception {
        final String[] groups = {
            "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", release, "0", "ENDSEC",
            "0", "SECTION", "2", "OBJECTS",
            "0", "DICTIONARY", "5", "C", "330", "0", "100", "AcDbDictionary",
            "3", "AcDbVariableDictionary", "350", "D",
            "0", "DICTIONARY", "5", "D", "330", "C", "100", "AcDbDictionary", "3", "TESTVAR", "350", "10",
            "0", "DICTIONARYVAR", "5", "10", "330", "D", "100", "DictionaryVariables",
            "280", "0", "1", "a^M^Jb ^ c \\U+00FC",
            "0", "FIELD", "5", "20", "330", "C", "100", "AcDbField", "1", "_text", "2", "%<\\_FldIdx 0>%",
            "90", "1", "360", "21", "97", "0", "7", "ACFD_FIELD_VALUE", "90", "2", "140", "1.0",
            "0", "FIELD", "5", "21", "330", "20", "100", "AcDbField", "1", "AcVar", "2", "\\AcVar Title",
            "90", "0", "97", "0", "7", "ACFD_FIELD_VALUE", "90", "4", "1", "Title", "304", "ACVALUE_END",
            "301", "Title",
            "0", "ENDSEC", "0", "EOF"};
        final Path file = dir.resolve(release + ".dxf");
        Files.writeString(file, String.join("\r\n", groups) + "\r\n");
        return BasicAcDrawingLoader.plainLoader.load(file.toString());
    }

    @Test
    void readsWhatTheFileSays() throws Exception {
        final Document doc = load("AC1015");
        final DictionaryVariable variable = doc.findVariable("TESTVAR");
        assertEquals("a\r\nb ^c \u00fc", variable.getValue());
        assertEquals("Title", doc.findHandle(0x20).getObject(Field.class).evaluate());

        assertEquals("a\r\nb ^c \\U+00FC", load("AC1021").findVariable("TESTVAR").getValue(),
                     "from R2007 on characters are written as they are");
    }

    @Test
    void lwpolylineKeepsTheWidthsOfLaterVertices() throws Exception {
        final String[] groups = {
            "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015", "0", "ENDSEC",
            "0", "SECTION", "2", "ENTITIES",
            "0", "LWPOLYLINE", "5", "30", "100", "AcDbEntity", "8", "0", "100", "AcDbPolyline",
            "90", "2", "70", "0", "10", "0.0", "20", "0.0",
            "10", "10.0", "20", "0.0", "40", "2.0", "41", "2.0",
            "0", "ENDSEC", "0", "EOF"};
        final Path file = dir.resolve("widths.dxf");
        Files.writeString(file, String.join("\r\n", groups) + "\r\n");
        final Document doc = BasicAcDrawingLoader.plainLoader.load(file.toString());
        final Polyline polyline = (Polyline) doc.getEntities().iterator().next();
        assertEquals(2.0, polyline.getVertexArray()[1].getStartWidth());
    }
}
