package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.Polyline3D;
import de.torrino.ac.database.Vertex3D;
import de.torrino.util.io.UnknownFormatException;

public class ShxLoadingTest {

    /** A shapes 1.0 font "TEST" (above 10, below 2) with one shape 'A': a square of 8 units, then 2 units with the pen up. */
    public static byte[] font() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("AutoCAD-86 shapes 1.0\r\n\u001a".getBytes(StandardCharsets.ISO_8859_1));
        final int[] data = {
            0x00, 0x00, 0x41, 0x00, 0x02, 0x00,             // first number 0, last number 'A', 2 shapes
            0x00, 0x00, 0x09, 0x00, 0x41, 0x00, 0x08, 0x00, // shape 0: 9 bytes, shape 'A': 8 bytes
            'T', 'E', 'S', 'T', 0x00, 0x0a, 0x02, 0x00, 0x00, // font info: name, above, below, modes, end
            0x00, 0x01, 0x84, 0x80, 0x8c, 0x02, 0x20, 0x00  // 'A': no name, pen down, N 8, E 8, S 8, pen up, E 2, end
        };
        for (int b : data) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    void onlyTheCachingLoaderLoadsAnShxFont(@TempDir Path dir) throws Exception {
        final String file = Files.write(dir.resolve("test.shx"), font()).toString();
        assertThrows(UnknownFormatException.class, () -> BasicAcDrawingLoader.plainLoader.load(file));

        final Document doc = BasicAcDrawingLoader.cachingLoader.load(file);
        assertEquals(1, doc.getEntities().size());
        final List<String> vertices = new ArrayList<>();
        for (Object child : ((Polyline3D) doc.getEntities().iterator().next()).getChildren()) {
            if (child instanceof Vertex3D v) {
                vertices.add(v.getPosition().getX() + "," + v.getPosition().getY() + "," + v.getPosition().getZ());
            }
        }
        assertEquals(List.of("0.0,0.0,0.0", "0.0,8.0,0.0", "8.0,8.0,0.0", "8.0,0.0,0.0"), vertices);
    }
}
