/*
 * Writes small DXF drawings into a temporary directory, loads them and checks how an external
 * reference block is resolved. When the referenced file exists at the path stored relative to the
 * main drawing, the link is Loaded and the block shows the referenced entities. When the file does
 * not exist, the link is Unavailable and the block stays empty. Both main drawings come from one
 * template that differs only in the stored path.
 */
package de.torrino.ac.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;
import de.torrino.drawing.LoadState;
import de.torrino.drawing.ModelHandle;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockXrefTest {

    /** An R2000 drawing with the external reference block REF to the given path and an INSERT of it. */
    private static String mainDrawing(String path) {
        // The BLOCK has flag 70 set to 4, the DXF value for an external reference, and group 1
        // holds the path; it has no entities of its own, so any children found later come from the
        // referenced file. The trailing empty string ends the text with a line break.
        return String.join("\n", "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015", "0", "ENDSEC",
                "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "BLOCK_RECORD", "5", "1", "70", "1",
                "0", "BLOCK_RECORD", "5", "2", "330", "1", "100", "AcDbSymbolTableRecord", "100", "AcDbBlockTableRecord", "2", "REF",
                "0", "ENDTAB", "0", "ENDSEC",
                "0", "SECTION", "2", "BLOCKS",
                "0", "BLOCK", "5", "3", "330", "2", "100", "AcDbEntity", "8", "0", "100", "AcDbBlockBegin",
                "2", "REF", "70", "4", "10", "0.0", "20", "0.0", "30", "0.0", "3", "REF", "1", path,
                "0", "ENDBLK", "5", "4", "330", "2", "100", "AcDbEntity", "8", "0", "100", "AcDbBlockEnd", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "INSERT", "5", "5", "100", "AcDbEntity", "8", "0", "100", "AcDbBlockReference",
                "2", "REF", "10", "0.0", "20", "0.0", "30", "0.0", "0", "ENDSEC", "0", "EOF", "");
    }

    @Test
    void xrefBlockOfALoadedDrawingShowsTheReferencedDrawing(@TempDir Path dir) throws Exception {
        Files.createDirectory(dir.resolve("refs"));
        // The referenced drawing holds exactly one LINE and one CIRCLE, the two names the REF
        // block is later expected to list.
        Files.writeString(dir.resolve("refs/ref.dxf"), String.join("\n", "0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "5", "20", "100", "AcDbEntity", "8", "0", "100", "AcDbLine",
                "10", "0.0", "20", "0.0", "30", "0.0", "11", "1.0", "21", "1.0", "31", "0.0",
                "0", "CIRCLE", "5", "21", "100", "AcDbEntity", "8", "0", "100", "AcDbCircle",
                "10", "0.0", "20", "0.0", "30", "0.0", "40", "1.0", "0", "ENDSEC", "0", "EOF", ""));
        // Saved relative to the main drawing
        Files.writeString(dir.resolve("main.dxf"), mainDrawing(".\\refs\\ref.dxf"));
        // This path names a file that is never created, which gives the unavailable case.
        Files.writeString(dir.resolve("missing.dxf"), mainDrawing("nothere.dxf"));

        final Document drawing = BasicAcDrawingLoader.plainLoader.load(dir.resolve("main.dxf").toString());
        // The main drawing has a single external reference, so the first link is the one for REF.
        final ModelHandle link = drawing.getXrefLinks().iterator().next();
        assertEquals(LoadState.Loaded, link.getState());
        final TreeSet<String> names = new TreeSet<>();
        // Names go into a sorted set, so the check does not depend on the order in which the block
        // lists its children.
        drawing.findBlock("REF").getChildren().forEach(e -> names.add(e.getDxfName()));
        assertEquals(new TreeSet<>(List.of("CIRCLE", "LINE")), names);
        // The INSERT is the only entity in ENTITIES, so the first visible entity is the reference
        // to the loaded block.
        assertTrue(drawing.getEntitiesSection().getVisibleEntities().iterator().next().isActive());

        final Document missing = BasicAcDrawingLoader.plainLoader.load(dir.resolve("missing.dxf").toString());
        assertEquals(LoadState.Unavailable, missing.getXrefLinks().iterator().next().getState());
        // With the file missing, the block keeps no children instead of failing the load.
        assertTrue(missing.findBlock("REF").getChildren().isEmpty());
    }
}
