/*
 * Starts DumpDwgProps as a separate java process and checks its exit code, standard output and
 * standard error. Sample DXF and DWG files are copied once from the class path into a temporary
 * directory shared by all tests. Each run redirects output into out.txt and err.txt in that
 * directory and replaces the files of the previous run. Result.hasLine matches one formatted item
 * line, and the tests cover printed metadata, help, a missing file argument, switches that select
 * output, and fast mode.
 */
package de.torrino.ac.dwgprops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the program in its own JVM, as it ends with System.exit. */
class DumpDwgPropsTest {

    @TempDir
    static Path dir;

    static String dxf;
    static String dwg;

    record Result(int exitCode, String out, String err) {
        boolean hasLine(String key, String value) {
            // An item line is a tab, the key right-aligned in 30 characters, a colon, a blank and
            // the value; "Title" gets 25 leading blanks.
            return out.lines().anyMatch(l -> l.equals(String.format("\t%30s: %s", key, value)));
        }
    }

    @BeforeAll
    static void copySamples() throws Exception {
        dxf = copy("/samples/ezdxf_R2000_AC1015.dxf");
        dwg = copy("/test-documents/testDWG2004.dwg");
    }

    private static String copy(String resource) throws Exception {
        // The copy keeps the name after the last slash, so "/test-documents/testDWG2004.dwg"
        // becomes testDWG2004.dwg in the directory.
        final Path target = dir.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = DumpDwgPropsTest.class.getResourceAsStream(resource)) {
            Files.copy(in, target);
        }
        return target.toString();
    }

    private static Result run(String... args) throws Exception {
        // Uses the java launcher of the running JVM and the same class path, so the child process
        // sees the same classes as the test.
        final List<String> command = new ArrayList<>(List.of(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), DumpDwgProps.class.getName()));
        command.addAll(List.of(args));
        // Output goes to files, not pipes, so a child that prints a lot cannot block on an unread
        // pipe.
        final Process process = new ProcessBuilder(command)
                .redirectOutput(dir.resolve("out.txt").toFile())
                .redirectError(dir.resolve("err.txt").toFile())
                .start();
        // The wait is capped at 120 seconds; on timeout the assertion fails before exitValue is
        // asked of a running process.
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        return new Result(process.exitValue(),
                          Files.readString(dir.resolve("out.txt"), StandardCharsets.UTF_8),
                          Files.readString(dir.resolve("err.txt"), StandardCharsets.UTF_8));
    }

    @Test
    void printsTheMetaDataOfDxfAndDwgFiles() throws Exception {
        final Result r = run(dxf);
        assertEquals(0, r.exitCode(), r.err());
        // Each file's block starts with a line of 80 dashes, then the file path and a colon.
        assertTrue(r.out().contains("-".repeat(80) + "\n" + dxf + ":\n"), r.out());
        assertTrue(r.hasLine("Title", "Sample Title"), r.out());
        // Properties defined by the user carry the suffix [USER] after their key.
        assertTrue(r.hasLine("Project [USER]", "Apollo"), r.out());
        assertTrue(r.hasLine("Layout 1", "Layout1"), r.out());

        // -f selects fast mode, here run on the DWG sample.
        final Result fast = run("-f", dwg);
        assertEquals(0, fast.exitCode(), fast.err());
        assertTrue(fast.hasLine("Author", "Nevin Nollop"), fast.out());
        assertTrue(fast.hasLine("Title", "The quick brown fox jumps over the lazy dog"), fast.out());
    }

    @Test
    void helpAndMissingFile() throws Exception {
        // Without arguments the program prints help, including the release date and the --fast
        // option, and exits with 0.
        final Result help = run();
        assertEquals(0, help.exitCode());
        assertTrue(help.out().contains("Released " + DumpDwgProps.RELEASE_DATE), help.out());
        assertTrue(help.out().contains("--fast"), help.out());

        // -d alone, with no file name, ends with exit code 1 and an error message.
        final Result noFile = run("-d");
        assertEquals(1, noFile.exitCode());
        assertTrue(noFile.err().contains("No file given on command line!"), noFile.err());
    }

    @Test
    void switchesSelectWhatIsPrinted() throws Exception {
        // -0 switches every item off, --with-KEY on again; lower-case toggles switch location and views off
        final Result some = run("-0", "--with-title", "--with-user", "-l", "-v", dxf);
        assertEquals(0, some.exitCode(), some.err());
        assertTrue(some.hasLine("Title", "Sample Title"), some.out());
        assertTrue(some.hasLine("Client [USER]", "ACME GmbH"), some.out());
        assertFalse(some.out().contains("Author"), some.out());
        assertFalse(some.out().contains("Location"), some.out());
        assertFalse(some.out().contains("Layout 1"), some.out());

        // -m sets the item format; with "%s=%s" the key is printed unpadded as key=value.
        final Result format = run("-f", "-0", "--with-author", "-m", "%s=%s", dxf);
        assertTrue(format.out().contains("Author=Sample Author\n"), format.out());

        // Fast mode with summary information switched off is refused with exit code 1.
        final Result fastWithoutSummary = run("-f", "--without-summary-info", dxf);
        assertEquals(1, fastWithoutSummary.exitCode());
        assertTrue(fastWithoutSummary.err().contains("Fast mode, but summary information is switched off!"));
    }

    @Test
    void fastModeSkipsAFileWithoutFastData() throws Exception {
        // A SAT file has no fast data, so the run reports that, prints no items and still exits
        // with 0.
        final Result r = run("-f", copy("/samples/ezdxf_cube_v700.sat"));
        assertEquals(0, r.exitCode(), r.err());
        assertTrue(r.out().contains("No fast data found!"), r.out());
        assertFalse(r.hasLine("Title", ""), r.out());
    }
}
