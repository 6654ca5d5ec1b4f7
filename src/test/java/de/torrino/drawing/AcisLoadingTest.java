/*
 * Loads the same cube as SAT text and as SAB bytes from streams and checks that each face becomes
 * a closed 3D polyline on layer BOUNDARY. For every polyline it builds the minimum and maximum of
 * its vertices per axis. Exactly one axis must have no extent, and all values must lie within -0.5
 * to 0.5.
 */
package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.Polyline3D;
import de.torrino.ac.database.Vertex3D;
import de.torrino.util.io.Location;
import unnamed.Point3;

/** Needs the setting "debug" true, which the build sets for the test JVM. */
class AcisLoadingTest {

    private Document load(String resource) throws Exception {
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            // The document is loaded from a stream without a location, which is why the test
            // expects Location.NONE.
            return BasicAcDrawingLoader.plainLoader.load(in, null, LoadContext.DEFAULT, null, null, null);
        }
    }

    @Test
    void loadsTheEdgesOfTheCubeFromSatAndSab() throws Exception {
        for (String sample : new String[] { "/samples/ezdxf_cube_v700.sat", "/samples/ezdxf_cube_v21800.sab" }) {
            final Document doc = load(sample);
            assertEquals(Location.NONE, doc.getLocation());
            // one closed boundary per face of the cube from -0.5 to 0.5, each on its own face plane
            assertEquals(6, doc.getEntities().size(), sample);
            for (Object entity : doc.getEntities()) {
                assertEquals("BOUNDARY", ((EntityBase<?>) entity).getLayer().getName());
                final List<Point3> points = new ArrayList<>();
                for (Object child : ((Polyline3D) entity).getChildren()) {
                    // Only Vertex3D children are collected, and any other child is skipped.
                    if (child instanceof Vertex3D v) {
                        points.add(v.getPosition());
                    }
                }
                // A square face closed back to its first vertex has at least five vertices, so
                // more than four are required.
                assertTrue(points.size() > 4, sample);
                // The points are compared by their text form, so the first and last points must
                // print identically, whether or not they are the same object.
                assertEquals(points.get(0).toString(), points.get(points.size() - 1).toString());
                // Each minimum starts at 1 and each maximum at -1, outside the allowed range, so
                // the first point replaces both. For example, x = 0.5 gives min 0.5 and max 0.5.
                final double[][] range = { { 1, -1 }, { 1, -1 }, { 1, -1 } };
                for (Point3 p : points) {
                    final double[] xyz = { p.getX(), p.getY(), p.getZ() };
                    for (int i = 0; i < 3; i++) {
                        range[i][0] = Math.min(range[i][0], xyz[i]);
                        range[i][1] = Math.max(range[i][1], xyz[i]);
                    }
                }
                // Counts the axes whose minimum equals their maximum. A face of an axis-aligned
                // cube is flat in exactly one axis.
                int flat = 0;
                for (double[] r : range) {
                    flat += r[0] == r[1] ? 1 : 0;
                    assertTrue(r[0] >= -0.5 && r[1] <= 0.5, sample);
                }
                assertEquals(1, flat, sample);
            }
        }
    }
}
