package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.torrino.drawing.ShxLoadingTest;

class GlyphShapeTest {

    /** Reads a shapes 1.0 file without font info whose shapes, numbered from 1, hold the given shape bytes (0 ends each). */
    private static GlyphSource shapes(int[]... shapes) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("AutoCAD-86 shapes 1.0\r\n\u001a".getBytes(StandardCharsets.ISO_8859_1));
        final int[] head = { 1, shapes.length, shapes.length };
        for (int s : head) {
            out.write(s);
            out.write(0);
        }
        for (int i = 0; i < shapes.length; i++) {
            out.write(i + 1);
            out.write(0);
            out.write(shapes[i].length + 2); // empty name, its zero, the bytes and the final 0
            out.write(0);
        }
        for (int[] shape : shapes) {
            out.write(0);
            for (int b : shape) {
                out.write(b);
            }
            out.write(0);
        }
        final GlyphSource source = new GlyphSource("mem", "test.shx");
        source.read(new ByteArrayInputStream(out.toByteArray()), null, -1);
        return source;
    }

    /** The segments the pen draws, as "x,y>x,y", and the advance as "@x,y". */
    private static List<String> strokes(GlyphShape shape) {
        final Point2D advance = new Point2D.Double();
        final Shape outline = shape.getOutline(false, advance);
        final List<String> strokes = new ArrayList<>();
        final double[] c = new double[6];
        double x = 0, y = 0;
        for (PathIterator it = outline.getPathIterator(null); !it.isDone(); it.next()) {
            final int type = it.currentSegment(c);
            if (type == PathIterator.SEG_LINETO) {
                strokes.add(fmt(x, y) + ">" + fmt(c[0], c[1]));
            }
            x = c[0];
            y = c[1];
        }
        strokes.add("@" + fmt(advance.getX(), advance.getY()));
        return strokes;
    }

    private static String fmt(double x, double y) {
        return Math.round(x * 1000) / 1000.0 + "," + Math.round(y * 1000) / 1000.0;
    }

    @Test
    void fontInfoAndOutlineOfTheTestFont() throws IOException {
        final GlyphSource font = new GlyphSource("mem", "test.shx");
        font.read(new ByteArrayInputStream(ShxLoadingTest.font()), null, -1);
        assertEquals("TEST", font.getDescription());
        assertEquals(10, font.getUnits());
        assertEquals(0.2, font.getDescent(1), 1e-12);
        assertEquals('A', font.charAt(0x41));
        assertEquals(List.of("0.0,0.0>0.0,8.0", "0.0,8.0>8.0,8.0", "8.0,8.0>8.0,0.0", "@10.0,0.0"),
                     strokes(font.getShapeByNumber(0x41)));
    }

    @Test
    void shapeByteCodes() throws IOException {
        final GlyphSource source = shapes(
            new int[] { 0x14, 0x21, 0x3a },             // vectors 0xLD: length L in direction D (0 east, 4 north, odd ones between)
            new int[] { 0x02, 0x40, 0x01, 0x14 },       // 2 pen up, 1 pen down
            new int[] { 0x08, 0x05, 0xfd },             // 8: one signed dx, dy
            new int[] { 0x0a, 0x05, 0x02 },             // 10: octant arc, radius 5, from octant 0, 2 octants counter-clockwise
            new int[] { 0x0a, 0x05, 0xbd });            // -0x43: clockwise from octant 4, 3 octants
        assertEquals(List.of("0.0,0.0>0.0,1.0", "0.0,1.0>2.0,2.0", "2.0,2.0>-1.0,-1.0", "@-1.0,-1.0"), strokes(source.getShapeByNumber(1)));
        assertEquals(List.of("4.0,0.0>4.0,1.0", "@4.0,1.0"), strokes(source.getShapeByNumber(2)));
        assertEquals(List.of("0.0,0.0>5.0,-3.0", "@5.0,-3.0"), strokes(source.getShapeByNumber(3)));

        final Point2D end = new Point2D.Double();
        final Rectangle2D arc = source.getShapeByNumber(4).getOutline(false, end).getBounds2D();
        assertEquals("-5.0,5.0", fmt(end.getX(), end.getY()));
        assertEquals("-5.0,0.0 5.0x5.0", fmt(arc.getX(), arc.getY()) + " " + arc.getWidth() + "x" + arc.getHeight());

        source.getShapeByNumber(5).getOutline(false, end);
        // centre 5 units right of the start (at 180 degrees on the circle), ending at 180 - 135 = 45 degrees
        assertEquals(fmt(5 + 5 * Math.cos(Math.PI / 4) , 5 * Math.sin(Math.PI / 4)), fmt(end.getX(), end.getY()));
    }

    @Test
    void penUpArcOnlyMoves() throws IOException {
        // 2 pen up, 10: octant arc radius 5 from octant 0 over 2 octants, 1 pen down, one unit north
        final GlyphSource source = shapes(new int[] { 0x02, 0x0a, 0x05, 0x02, 0x01, 0x14 });
        final Shape outline = source.getShapeByNumber(1).getOutline(false, new Point2D.Double());
        for (PathIterator it = outline.getPathIterator(null); !it.isDone(); it.next()) {
            assertNotEquals(PathIterator.SEG_CUBICTO, it.currentSegment(new double[6]), "a pen-up arc draws nothing");
        }
        assertEquals(List.of("-5.0,5.0>-5.0,6.0", "@-5.0,6.0"), strokes(source.getShapeByNumber(1)));
    }
}
