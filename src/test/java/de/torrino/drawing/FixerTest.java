/*
 * Builds a DXF with a layer that has an empty name and a block SELF whose only INSERT inserts
 * SELF. It loads the text through ImageLoaderTest.readDxf and runs audit with different fixers.
 * The counts of changes show which repairs each fixer makes and that a repaired drawing needs no
 * more changes.
 */
package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.ac.database.Block;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FixerTest {

    /** A layer without a name and a block SELF whose INSERT inserts SELF, with handles. */
    private static final String DXF = String.join("\n",
            "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER", "70", "2",
            "0", "LAYER", "5", "10", "2", "0", "70", "0", "62", "7", "6", "CONTINUOUS",
            "0", "LAYER", "5", "11", "2", "", "70", "0", "62", "7", "6", "CONTINUOUS",
            "0", "ENDTAB", "0", "ENDSEC",
            "0", "SECTION", "2", "BLOCKS",
            "0", "BLOCK", "5", "20", "8", "0", "2", "SELF", "70", "0", "10", "0.0", "20", "0.0", "30", "0.0", "3", "SELF",
            "0", "INSERT", "5", "21", "8", "0", "2", "SELF", "10", "1.0", "20", "1.0", "30", "0.0",
            "0", "ENDBLK", "5", "22", "8", "0",
            "0", "ENDSEC", "0", "EOF", "");

    @Test
    void auditNamesTheLayerAndRemovesTheSelfInsertion(@TempDir Path dir) throws Exception {
        final Document drawing = ImageLoaderTest.readDxf(dir.resolve("fix.dxf"), DXF);
        final Block self = drawing.findBlock("SELF");
        // Before any audit, the block holds its self-insertion as its one child.
        assertEquals(1, self.getChildren().size());

        // The NO_NAMES fixer must make no change at all, matching the zero tally.
        assertEquals(Tally.ZERO.getChanges(), drawing.audit(Fixer.NO_NAMES).getChanges());
        // The ALL_NAMES fixer makes two changes, the two that are checked just below.
        assertEquals(2, drawing.audit(Fixer.ALL_NAMES).getChanges());
        // Index 1 is the second layer in table order, the one defined with an empty name.
        assertTrue(drawing.getLayers()[1].getName().startsWith("AUDIT_I_"), drawing.getLayers()[1].getName());
        assertTrue(self.getChildren().isEmpty());
        // A second audit finds nothing left to change.
        assertEquals(0, drawing.audit(Fixer.ALL_NAMES).getChanges());
    }
}
