/*
 * Loads an R2007 DWG sample and checks the header variables that the document's header reader
 * returns. Most values are compared with fixed expectations. The creation and modification dates
 * are instead compared with the same dates read from the drawing's summary info, so two separate
 * parts of the file must agree.
 */
package de.torrino.ac.io.dwg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.DxfHeaderReader;
import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DocumentVersion;

class DwgHeaderTest {

    @TempDir
    Path dir;

    /** R2007: texts from the string stream, handles from the handle stream of the header. */
    @Test
    void readsHeaderVariablesOfR2007() throws Exception {
        final Path file = dir.resolve("testDWG2007.dwg");
        // The resource is copied into the JUnit temporary directory because this loader call takes
        // a file path, not a stream.
        try (InputStream in = getClass().getResourceAsStream("/test-documents/testDWG2007.dwg")) {
            Files.copy(in, file);
        }
        final Document doc = BasicAcDrawingLoader.plainLoader.load(file.toString());
        final DxfHeaderReader header = doc.getHeaderReader();
        assertEquals(DocumentVersion.R2007, header.getFormatVersion());
        // the same dates as the AcDb:SummaryInfo section of the file
        final DocumentInfo summary = doc.getMergedEntity().getStyle();
        // Both dates are compared as epoch milliseconds with a tolerance of 1000, so the two
        // sources may differ by less than a second.
        assertEquals(summary.getCreationDate().getTime(), header.getCreationDate().getTime(), 1000);
        assertEquals(summary.getModificationDate().getTime(), header.getModificationDate().getTime(), 1000);
        // The editing time is a fraction of minutes and is checked to within 0.01.
        assertEquals(13.75, header.getTotalEditingMinutes(), 0.01);
        assertEquals("http://www.alfresco.com", header.getHyperlinkBase());
        assertEquals("{3A478A89-FB5E-43DB-BAE3-2506E93895AB}", header.getFingerPrintGuid());
        assertEquals("{17E86CF2-BD7F-42D3-A2AA-8D84C186F38E}", doc.getMergedEntity().getVersionGuid());
        // Both coordinates must match to within 1e-9, which allows only rounding-level
        // differences.
        assertEquals(37.795, header.getLatitude(), 1e-9);
        assertEquals(-122.394, header.getLongitude(), 1e-9);
    }
}
