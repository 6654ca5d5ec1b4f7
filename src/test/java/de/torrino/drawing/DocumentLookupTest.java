/*
 * Checks the lookups that loading depends on. It covers the release order of DocumentVersion,
 * case-insensitive names for layers and blocks, and handle lookup, which must return the very same
 * root dictionary instance.
 */
package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.Layer;

/** The lookups that loading rests on: versions by order, tables by name, objects by handle. */
class DocumentLookupTest {

    @Test
    void versionsCompareByRelease() {
        assertTrue(DocumentVersion.R2018.isAtLeast(DocumentVersion.R2000));
        // isAtLeast includes the version itself.
        assertTrue(DocumentVersion.R2000.isAtLeast(DocumentVersion.R2000));
        assertFalse(DocumentVersion.R14.isAtLeast(DocumentVersion.R2000));
        // R12 comes before R2000, so isR2000OrLater is false.
        assertFalse(DocumentVersion.R12.isR2000OrLater());
    }

    @Test
    void findsTableEntriesByNameAndObjectsByHandle(@TempDir Path dir) throws Exception {
        final Path file = dir.resolve("sample.dxf");
        try (var in = getClass().getResourceAsStream("/samples/ezdxf_R2000_AC1015.dxf")) {
            Files.copy(in, file);
        }
        final Document doc = BasicAcDrawingLoader.plainLoader.load(file.toString());
        final Layer walls = doc.getSymbolTables().findLayer("WALLS");
        // The layer must be the same instance, not just an equal one.
        assertSame(walls, doc.getSymbolTables().findLayer("walls"), "names are compared without case");
        assertNull(doc.getSymbolTables().findLayer("NO_SUCH_LAYER"));
        final Dictionary root = doc.getRootDictionary();
        // The root dictionary's handle value, passed back to findHandle and cast with getObject,
        // must lead to the same object.
        assertSame(root, doc.findHandle(root.getHandle().getValue()).getObject(Dictionary.class));
        // The lowercase name finds the block named "BOX" in the sample.
        assertEquals(1, doc.findBlock("box").getEntityContainer().getEntities().size());
    }
}
