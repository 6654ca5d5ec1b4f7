package de.torrino.ac.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.drawing.Document;
import de.torrino.drawing.LoadContext;
import de.torrino.drawing.LoadState;
import de.torrino.drawing.ModelHandle;
import de.torrino.util.FlagSet;
import de.torrino.util.io.Location;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockXrefTest {

    @Test
    void xrefBlockShowsTheReferencedDrawing(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("ref.dxf"), String.join("\n", "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "0", "10", "0.0", "20", "0.0", "30", "0.0", "11", "1.0", "21", "1.0", "31", "0.0",
                "0", "ENDSEC", "0", "EOF", ""));
        Files.writeString(dir.resolve("main.dxf"), "0\nSECTION\n2\nENTITIES\n0\nENDSEC\n0\nEOF\n");
        final Location location = LoadContext.FILE_SYSTEM.locate(dir.resolve("main.dxf").toString(), null, null);
        final Document drawing;
        try (InputStream in = location.open()) {
            drawing = new Document(in, null, location, LoadContext.DEFAULT);
        }

        final Block block = new Block(drawing);
        block.setName("REF");
        // Saved elsewhere: the referenced drawing is found by its name beside this one.
        block.setExternalPath("C:\\drawings\\ref.dxf");
        block.setBlockType(FlagSet.of(TableFlag.BlockXRef));
        block.attach();

        final ModelHandle link = drawing.getXrefLinks().iterator().next();
        assertEquals(LoadState.Loaded, link.getState());
        assertEquals("LINE", block.getChildren().iterator().next().getDxfName());
        assertTrue(link.getModel().getEntitiesSection().getVisibleEntities().containsAll(block.getChildren()));
        block.detach();
        assertTrue(drawing.getXrefLinks().isEmpty());
    }
}
