/*
 * Loads DWG samples and checks the records in their symbol tables: line types, application ids,
 * dimension styles, views and the plot flag of layers. While the R2007 sample loads, System.err is
 * redirected into a buffer. The test then fails if the loader reported trouble with objects of
 * type 506. The load helper copies each named resource into the temporary directory and loads it
 * by path.
 */
package de.torrino.ac.io.dwg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.SymbolTables;
import de.torrino.ac.database.Table;
import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;

class DwgTablesTest {

    @TempDir
    Path dir;

    /**
     * The copied file keeps the resource's name, so the loader sees the real extension.
     */
    private Document load(String name) throws Exception {
        final Path file = dir.resolve(name);
        try (InputStream in = getClass().getResourceAsStream("/test-documents/" + name)) {
            Files.copy(in, file);
        }
        return BasicAcDrawingLoader.plainLoader.load(file.toString());
    }

    /**
     * Collects the names in the table's iteration order, so comparing the list with List.of also
     * checks the order of the records.
     */
    private static List<String> names(SymbolTable<?> table) {
        final List<String> names = new ArrayList<>();
        for (Table<?> record : table) {
            names.add(record.getName());
        }
        return names;
    }

    /** Line types, application ids, dimension styles and views reach their tables. */
    @Test
    void tablesHoldTheRecordsOfTheFile() throws Exception {
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final PrintStream oldErr = System.err;
        // The loader's messages go to System.err, so redirecting it into a buffer lets the check
        // below search what was printed during this one load.
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        final Document doc;
        try {
            doc = load("testDWG2007.dwg");
        } finally {
            System.setErr(oldErr);
        }
        final SymbolTables tables = doc.getSymbolTables();
        assertEquals(List.of("ByBlock", "ByLayer", "Continuous"), names(tables.getLtypeTable()));
        assertEquals("ByBlock", doc.getByBlockLineType().getName());
        assertEquals(7, tables.getAppIdTable().size());
        assertEquals(List.of("Standard", "Annotativa"), names(tables.getDimStyleTable()));
        // the visual styles (class 506) of R2007 are read in the older layout
        assertFalse(err.toString(StandardCharsets.UTF_8).contains("type 506"), err.toString(StandardCharsets.UTF_8));

        // A second sample is loaded only to count its view table records.
        assertEquals(3, load("testDWG-AC1027.dwg").getSymbolTables().getViewTable().size());
    }

    /** The plot flag of a layer (bit 0x10 of its flags): layer 0 plots, DEFPOINTS does not. */
    @Test
    void layersKeepTheirPlotFlag() throws Exception {
        final Document doc = load("testDWG-AC1032.dwg");
        assertTrue(doc.getLayer("0").isPlotting());
        assertFalse(doc.getLayer("DEFPOINTS").isPlotting());
    }
}
