/*
 * Exercises the ACIS readers in two ways. The dump of a SAB reader must print every tagged value
 * and leave the read position unchanged. AcisModel must turn SAT text, and SAB bytes, into SAT
 * text that reads back to the same string. Two tests add a record to a SAT sample and require the
 * written text to contain that record unchanged. The dump goes to System.out, so that stream is
 * redirected into a UTF-8 buffer and restored in finally.
 */
package de.torrino.acis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AcisDumpTest {

    /**
     * Reads the whole classpath resource into memory, and the stream is closed by the try block.
     */
    private byte[] resource(String name) throws IOException {
        try (InputStream in = getClass().getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    void dumpListsTheTaggedValuesOfSabDataAndKeepsThePosition() throws Exception {
        // The second argument is a callback that ignores every offset and entry it receives.
        final BinaryReader reader = new BinaryReader(resource("/samples/ezdxf_cube_v21800.sab"), (offset, entry) -> { });
        assertEquals(21800, reader.getVersion());
        reader.readRawInt(); // records, bodies, flags: not tagged
        reader.readRawInt();
        reader.readRawInt();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            reader.dump();
        } finally {
            System.setOut(out);
        }
        // Each printed line holds a right-aligned type name, the byte length in brackets and the
        // value, so splitting on newlines gives one element per tagged value.
        final List<String> lines = Arrays.asList(bytes.toString(StandardCharsets.UTF_8).split("\n"));
        assertEquals(List.of(
            "     ShortCharString [26]: ezdxf v0.18.1 ACIS Builder",
            "     ShortCharString [14]: ACIS 218.00 NT",
            "     ShortCharString [24]: Thu Dec 17 01:04:45 2026",
            "              Double [8]: 1.0",
            "              Double [8]: 1.0E-6",
            "              Double [8]: 1.0E-10",
            "         KeywordLast [9]: asmheader",
            "           Reference [4]: -1"), lines.subList(0, 8));
        // The count of end-of-record markers must equal the record count, which is 86 for this
        // sample.
        assertEquals(86, lines.stream().filter(l -> l.equals("           EORMarker [0]: <EOR>")).count());
        // The closing keyword is split into three parts and one last part.
        assertEquals(List.of("         KeywordPart [3]: End", "         KeywordPart [2]: of",
                             "         KeywordPart [3]: ASM", "         KeywordLast [4]: data"),
                     lines.subList(lines.size() - 4, lines.size()));
        // Reading the first header string again after the dump shows that the dump returns the
        // reader to the position where it started.
        assertEquals("ezdxf v0.18.1 ACIS Builder", reader.readString());
    }

    @Test
    void satTextRoundTrips() throws Exception {
        final String sample = new String(resource("/samples/ezdxf_cube_v700.sat"), StandardCharsets.UTF_8);
        final String sat = AcisModel.readSat(sample).toSat(false);
        final List<String> in = Arrays.asList(sample.split("\n"));
        final List<String> out = Arrays.asList(sat.split("\n"));
        // header: version, record count, bodies, flags; the resolutions in Java's number format
        assertEquals("700 85 1 0 ", out.get(0));
        assertEquals(in.get(1), out.get(1));
        // The resolutions are printed in Java's Double format (1.0E-6), so this line is compared
        // with a literal while the other lines are compared with the input.
        assertEquals("1 1.0E-6 1.0E-10 ", out.get(2));
        assertEquals(in.subList(3, in.size()), out.subList(3, out.size()));
        // Reading the written text and writing it again must give the identical string.
        assertEquals(sat, AcisModel.readSat(sat).toSat(false));

        // SAB written as SAT text reads back to the same text
        final String fromSab = AcisModel.readSab(resource("/samples/ezdxf_cube_v21800.sab")).toSat(false);
        // A SAB input is written as SAT: the version, 86 records, 2 bodies and flags 12, then each
        // string prefixed with @ and its length, for example @14 for a 14-character string.
        assertTrue(fromSab.startsWith("21800 86 2 12 \n@26 ezdxf v0.18.1 ACIS Builder @14 ACIS 218.00 NT"), fromSab);
        assertTrue(fromSab.contains("\nplane-surface $-1 -1 $-1 -0.5 -0.5 -0.5 0 0 -1 0 1 0 forward_v I I I I #\n"), fromSab);
        assertEquals(fromSab, AcisModel.readSat(fromSab).toSat(false));
    }

    /** A body's transform is written back as it was read. */
    @Test
    void satTransformRoundTrips() throws Exception {
        final String sample = new String(resource("/samples/ezdxf_cube_v700.sat"), StandardCharsets.UTF_8);
        final String transform = "transform $-1 -1 1 0 0 0 0.6 0.8 0 -0.8 0.6 0 0 0 1 rotate no_reflect no_shear #";
        // The sample holds 85 records numbered 0 to 84, so the appended transform becomes record
        // 85 and the body's transform reference changes from $-1 to $85.
        final String sat = sample.replace("body $-1 -1 $-1 $1 $-1 $-1 #", "body $-1 -1 $-1 $1 $-1 $85 #")
                                 .replace("End-of-ACIS-data", transform + "\nEnd-of-ACIS-data");
        final String out = AcisModel.readSat(sat).toSat(false);
        // Surrounding the record with newlines requires it to appear as one whole line.
        assertTrue(out.contains("\n" + transform + "\n"), out);
    }

    /** A material mapper attribute's matrix is written back row by row as it was read. */
    @Test
    void satMaterialMapperRoundTrips() throws Exception {
        final String sample = new String(resource("/samples/ezdxf_cube_v700.sat"), StandardCharsets.UTF_8);
        final String mapper = "materialmapper-adesk-attrib $-1 -1 $-1 $-1 $0 0 0 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 #";
        // The appended mapper becomes record 85, and the body's attribute reference now points to
        // it. The matrix values 1 to 16 are all distinct, so any change in their order would
        // change the text.
        final String sat = sample.replace("body $-1 -1 $-1 $1 $-1 $-1 #", "body $-1 -1 $85 $1 $-1 $-1 #")
                                 .replace("End-of-ACIS-data", mapper + "\nEnd-of-ACIS-data");
        final String out = AcisModel.readSat(sat).toSat(false);
        assertTrue(out.contains("\n" + mapper + "\n"), out);
    }
}
