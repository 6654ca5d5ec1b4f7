package unnamed;

import de.torrino.ac.fonts.FontFace;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * One shape of an SHX file: its number, name and shape bytes. The bytes are interpreted each time
 * an outline is asked for.
 * <p>
 * A shape byte with a non-zero high nibble is a vector: the high nibble is the length, the low
 * nibble one of 16 directions (0 east, 4 north, 8 west, 12 south; the odd ones half way between,
 * so direction 1 goes one unit right and half a unit up). Bytes 0 to 14 are special codes:
 * 0 end, 1 pen down, 2 pen up, 3 divide and 4 multiply the lengths by the next byte, 5 push and
 * 6 pop the position, 7 subshape, 8 one and 9 several x-y displacements (signed byte pairs, the
 * list ends with 0,0), 10 octant arc (radius, signed octant byte), 11 fractional arc (start offset,
 * end offset, radius high and low byte, signed octant byte), 12 one and 13 several bulge arcs
 * (x, y, signed bulge; the list ends with 0,0), 14 run the next command only in vertical text.
 * The signed octant byte holds the start octant in bits 4 to 6 and the octant count in bits 0 to 2
 * (0 meaning all eight); negative means clockwise.
 */
public class GlyphShape {
    /**
     * Direction of each of the 16 vector directions, as x and y of a vector of length 1.
     */
    private static final double[][] DIRECTIONS = {
            {1, 0}, {1, 0.5}, {1, 1}, {0.5, 1},
            {0, 1}, {-0.5, 1}, {-1, 1}, {-1, 0.5},
            {-1, 0}, {-1, -0.5}, {-1, -1}, {-0.5, -1},
            {0, -1}, {0.5, -1}, {1, -1}, {1, -0.5}
    };

    private final GlyphSource source;
    private final int number;
    private final String name;
    private final byte[] data;

    GlyphShape(GlyphSource source, int number, String name, byte[] data) {
        this.source = source;
        this.number = number;
        this.name = name;
        this.data = data;
    }

    /**
     * @return the font this shape belongs to
     */
    public FontFace getFont() {
        return source;
    }

    /**
     * @return the name of the file this shape was read from
     */
    public String getFileName() {
        return source.getFileName();
    }

    /**
     * @return the name of the shape
     */
    public String getName() {
        return name;
    }

    /**
     * @return the number of the shape (its character code in a font)
     */
    public int getNumber() {
        return number;
    }

    /**
     * Interprets the shape bytes into an outline, in shape units, starting at the origin.
     *
     * @param vertical whether the commands for vertical text (after code 14) are run
     * @param origin   receives the position where the pen stands at the end (the advance), may be
     *                 {@code null}
     * @return the outline
     */
    public Shape getOutline(boolean vertical, Point2D origin) {
        final ShapeInterpreter interpreter = new ShapeInterpreter(source, vertical);
        interpreter.interpret(this);
        if (origin != null) {
            origin.setLocation(interpreter.position);
        }
        return interpreter.path;
    }

    /**
     * Runs the shape bytes on an interpreter. A command after code 14 is skipped in horizontal text
     * with all its parameter bytes.
     */
    void interpretWith(ShapeInterpreter interpreter) {
        new Commands(interpreter).run();
    }

    /**
     * Reads the shape bytes one command at a time.
     */
    private final class Commands {
        private final ShapeInterpreter interpreter;
        private int index = 0;

        Commands(ShapeInterpreter interpreter) {
            this.interpreter = interpreter;
        }

        private int unsigned() {
            return data[index++] & 0xff;
        }

        private int signed() {
            return data[index++];
        }

        void run() {
            while (index < data.length) {
                final int code = unsigned();
                final boolean execute = interpreter.consumeSkipNext();
                if (code == 0) {
                    return;
                }
                if (code >= 0x10) {
                    final int length = code >> 4;
                    final double[] direction = DIRECTIONS[code & 0x0f];
                    if (execute) interpreter.lineTo(length * direction[0], length * direction[1]);
                    continue;
                }
                switch (code) {
                    case 1:
                        if (execute) interpreter.setPenDown(true);
                        break;
                    case 2:
                        if (execute) interpreter.setPenDown(false);
                        break;
                    case 3: {
                        final int factor = unsigned();
                        if (execute) interpreter.divideScale(factor);
                        break;
                    }
                    case 4: {
                        final int factor = unsigned();
                        if (execute) interpreter.multiplyScale(factor);
                        break;
                    }
                    case 5:
                        if (execute) interpreter.savePosition();
                        break;
                    case 6:
                        if (execute) interpreter.restorePosition();
                        break;
                    case 7:
                        subshape(execute);
                        break;
                    case 8: {
                        final int dx = signed();
                        final int dy = signed();
                        if (execute) interpreter.lineTo(dx, dy);
                        break;
                    }
                    case 9:
                        for (;;) {
                            final int dx = signed();
                            final int dy = signed();
                            if (dx == 0 && dy == 0) break;
                            if (execute) interpreter.lineTo(dx, dy);
                        }
                        break;
                    case 10: {
                        final int radius = unsigned();
                        final int octants = signed();
                        if (execute) octantArc(radius, octants);
                        break;
                    }
                    case 11: {
                        final int startOffset = unsigned();
                        final int endOffset = unsigned();
                        final int radius = (unsigned() << 8) | unsigned();
                        final int octants = signed();
                        if (execute) fractionalArc(startOffset, endOffset, radius, octants);
                        break;
                    }
                    case 12: {
                        final int dx = signed();
                        final int dy = signed();
                        final int bulge = signed();
                        if (execute) interpreter.bulgeTo(dx, dy, bulge / 127.0);
                        break;
                    }
                    case 13:
                        for (;;) {
                            final int dx = signed();
                            final int dy = signed();
                            if (dx == 0 && dy == 0) break;
                            final int bulge = signed();
                            if (execute) interpreter.bulgeTo(dx, dy, bulge / 127.0);
                        }
                        break;
                    case 14:
                        if (execute) interpreter.markSkipNext();
                        break;
                    default:
                        // 15 is not defined
                        Debug.warn("Unknown shape code %0 in shape %1 (file %2)", code, GlyphShape.this, getFileName());
                        break;
                }
            }
        }

        /**
         * Code 7. Shapes and shape fonts name the subshape in one byte, Unicode fonts in two (high
         * byte first). Big fonts use one byte, or after a zero byte two bytes followed by the cell
         * the subshape fills: x and y of its origin, its width and its height; the subshape is then
         * scaled from the font's height to the cell height.
         */
        private void subshape(boolean execute) {
            if (source.isUnicode()) {
                final int subNumber = (unsigned() << 8) | unsigned();
                if (execute) draw(subNumber);
            } else if (source.isBigFont() && data[index] == 0) {
                index++;
                final int subNumber = (unsigned() << 8) | unsigned();
                final int x = unsigned();
                final int y = unsigned();
                final int width = unsigned();
                final int height = unsigned();
                if (execute) {
                    Debug.trace("Subshape %0 in cell %1,%2 %3x%4", subNumber, x, y, width, height);
                    final int fontHeight = (int) source.getUnits();
                    interpreter.setPenDown(false);
                    interpreter.lineTo(x, y);
                    interpreter.setPenDown(true);
                    interpreter.multiplyScale(height);
                    interpreter.divideScale(fontHeight);
                    draw(subNumber);
                    interpreter.multiplyScale(fontHeight);
                    interpreter.divideScale(height);
                }
            } else {
                final int subNumber = unsigned();
                if (execute) draw(subNumber);
            }
        }

        private void draw(int subNumber) {
            final GlyphShape sub = source.getShapeByNumber(subNumber);
            if (sub == null) {
                Debug.warn("Subshape %0 of shape %1 not found (file %2)", subNumber, GlyphShape.this, getFileName());
                return;
            }
            interpreter.interpret(sub);
        }

        /**
         * Code 10: the arc starts at the current position, which lies on the circle at the start
         * octant's angle, and spans whole octants.
         */
        private void octantArc(int radius, int octants) {
            final boolean clockwise = octants < 0;
            final int value = Math.abs(octants);
            final int start = (value >> 4) & 0x07;
            int count = value & 0x07;
            if (count == 0) count = 8;
            interpreter.arcTo(radius, start * 45.0, (clockwise ? -45.0 : 45.0) * count);
        }

        /**
         * Code 11: like an octant arc, but it begins start offset / 256 of an octant after the
         * start octant's boundary and ends end offset / 256 of an octant after the boundary of its
         * last octant (on the boundary after the last octant if the end offset is 0). The octant
         * count includes the first and the last octant.
         */
        private void fractionalArc(int startOffset, int endOffset, int radius, int octants) {
            final boolean clockwise = octants < 0;
            final double sign = clockwise ? -1.0 : 1.0;
            final int value = Math.abs(octants);
            final int start = (value >> 4) & 0x07;
            int count = value & 0x07;
            if (count == 0) count = 8;
            final double startAngle = start * 45.0 + sign * startOffset * 45.0 / 256.0;
            final double endAngle = endOffset == 0
                    ? start * 45.0 + sign * count * 45.0
                    : start * 45.0 + sign * ((count - 1) * 45.0 + endOffset * 45.0 / 256.0);
            interpreter.arcTo(radius, startAngle, endAngle - startAngle);
        }
    }

    @Override
    public String toString() {
        return number + (name.isEmpty() ? "" : " (" + name + ")");
    }
}
