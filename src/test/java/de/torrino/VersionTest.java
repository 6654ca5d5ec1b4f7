/*
 * Captures what Version.main prints to standard output and checks that it is one line per module,
 * sorted by module name and shaped like the line helper builds them, and that the drawing module
 * reports its release date. System.out is swapped for a buffer and restored in a finally block, so
 * later tests print normally even if main throws.
 */
package de.torrino;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void mainListsEveryModuleSortedByName() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the decoding below, so every printed line reaches the buffer
        // before it is read.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        final List<String> lines = buffer.toString(StandardCharsets.UTF_8).lines().toList();
        // sorted by module name
        assertEquals(List.of(
                line(de.torrino.drawing.ModuleVersion.MODULE_NAME, "3.16.32+20250525-134013"),
                line(de.torrino.geom.ModuleVersion.MODULE_NAME, "3.16.37+20250522-100528"),
                line(de.torrino.ac.io.dwg.ModuleVersion.MODULE_NAME, "3.16.12+20250507-161721"),
                line(de.torrino.ac.dwgprops.ModuleVersion.MODULE_NAME, "3.16.3+20250507-161721")), lines);
        assertEquals("2025-05-25", de.torrino.drawing.ModuleVersion.getReleaseDate());
    }

    private static String line(String name, String version) {
        // Right-aligns the name in a 40-character field; a 10-character name gets 30 leading
        // blanks before the colon.
        return String.format("%40s: %s", name, version);
    }
}
