/*
 * Writes a 2 × 3 PNG beside a DXF whose IMAGEDEF names the file by an absolute Windows path that
 * does not exist here. The image entity's loader must still report Okay and deliver the
 * 3-pixel-high image. readDxf writes the DXF text to a file and builds a Document from the file
 * system location, and FixerTest uses the same helper.
 */
package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.torrino.ac.database.RasterImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.util.io.Location;

class ImageLoaderTest {

    @Test
    void imageEntityLoadsThePngBesideTheDrawing(@TempDir Path dir) throws Exception {
        // A width of 2 and a height of 3 differ, so checking the height of 3 confirms the image
        // was not read sideways.
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("pic.png").toFile());
        // The path the drawing was saved with is gone; the file is found by its name beside it.
        final Document drawing = readDxf(dir.resolve("main.dxf"), String.join("\n", "0", "SECTION", "2", "HEADER",
                "9", "$ACADVER", "1", "AC1015", "0", "ENDSEC", "0", "SECTION", "2", "ENTITIES",
                "0", "IMAGE", "5", "2B", "100", "AcDbEntity", "8", "0", "100", "AcDbRasterImage", "90", "0",
                "10", "0", "20", "0", "30", "0", "11", "1", "21", "0", "31", "0", "12", "0", "22", "1", "32", "0",
                "13", "2", "23", "3", "340", "2A", "70", "7", "280", "0", "281", "50", "282", "50", "283", "0",
                "0", "ENDSEC", "0", "SECTION", "2", "OBJECTS", "0", "IMAGEDEF", "5", "2A", "100", "AcDbRasterImageDef",
                "90", "0", "1", "C:\\pictures\\pic.png", "10", "2", "20", "3", "11", "1", "21", "1", "280", "1", "281", "0",
                "0", "ENDSEC", "0", "EOF", ""));
        final RasterImage image = (RasterImage) drawing.getEntities().iterator().next();
        final List<ValidationResult> results = new ArrayList<>();
        // The assertion right after this call expects the listener to have received exactly one
        // Okay status by the time addListener returns.
        image.getImageLoader().addListener(loader -> results.add(loader.getStatus()));
        assertEquals(List.of(ValidationResult.Okay), results);
        assertEquals(3, image.getImageLoader().getImage().getHeight());
    }

    /**
     * The document is built from a located file rather than a bare stream, so it knows its own
     * location, which is what lets a file beside it be found.
     */
    static Document readDxf(Path file, String text) throws Exception {
        Files.writeString(file, text);
        // The location comes from the file system context, and the two null arguments are passed
        // as given.
        final Location location = LoadContext.FILE_SYSTEM.locate(file.toString(), null, null);
        try (InputStream in = location.open()) {
            return new Document(in, null, location, LoadContext.DEFAULT);
        }
    }
}
