package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.torrino.ac.database.ImageDefinition;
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
import unnamed.Vector2;

class ImageLoaderTest {

    @Test
    void imageEntityLoadsThePngBesideTheDrawing(@TempDir Path dir) throws Exception {
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("pic.png").toFile());
        final Document drawing = readDxf(dir.resolve("main.dxf"), "0\nSECTION\n2\nENTITIES\n0\nENDSEC\n0\nEOF\n");
        final ImageDefinition definition = new ImageDefinition(drawing);
        // The path the drawing was saved with is gone; the file is found by its name beside it.
        definition.setFilePath("C:\\pictures\\pic.png");
        final RasterImage image = new RasterImage(drawing);
        image.setImageDef(definition);
        image.setImageSize(Vector2.of(2, 3));

        final List<ValidationResult> results = new ArrayList<>();
        image.getImageLoader().addListener(loader -> results.add(loader.getStatus()));
        assertEquals(List.of(ValidationResult.Okay), results);
        assertEquals(3, image.getImageLoader().getImage().getHeight());
    }

    static Document readDxf(Path file, String text) throws Exception {
        Files.writeString(file, text);
        final Location location = LoadContext.FILE_SYSTEM.locate(file.toString(), null, null);
        try (InputStream in = location.open()) {
            return new Document(in, null, location, LoadContext.DEFAULT);
        }
    }
}
