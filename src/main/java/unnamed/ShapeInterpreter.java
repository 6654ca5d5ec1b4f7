package unnamed;

import de.torrino.geom.PathBuilder;
import de.torrino.geom.Shapes;
import de.torrino.util.debug.Debug;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Turns glyph shape commands into one path, tracking current position, pen state, scale and a
 * stack of saved positions.
 */
class ShapeInterpreter {
    private static final double epsilon = 1e-6;

    private final GlyphSource source;
    private boolean absolute;
    private final Stack<Point2D> positionStack = new Stack<>();
    private boolean penDown;
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    Point2D position = new Point();
    final PathBuilder path;
    boolean skipNextFlag = false; // only set when the absolute flag is false
    private final Set<GlyphShape> activeShapes = new HashSet<>();

    public ShapeInterpreter(GlyphSource source, boolean absolute) {
        this.path = Shapes.newPath();

        this.source = source;
        this.absolute = absolute;
        // The start position is pushed at once, so one restorePosition without a matching save
        // returns to the origin; a second unmatched one makes Stack.pop throw EmptyStackException.
        this.savePosition();
        this.setPenDown(true);
    }

    public void setPenDown(boolean penDown) {
        this.penDown = penDown;
        if (penDown) this.path.moveTo((float) this.position.getX(), (float) this.position.getY());
    }

    public void savePosition() {
        // The point object itself is pushed; the methods here only ever replace position, never
        // change it in place.
        this.positionStack.push(this.position);
    }

    public void restorePosition() {
        this.position = this.positionStack.pop();
        this.path.moveTo((float) this.position.getX(), (float) this.position.getY());
    }

    public void multiplyScale(int scale) {
        // Zero is ignored, so scale never collapses to 0 and divideScale never divides by zero.
        if (scale == 0) return;
        // Only the low 8 bits of scale reach the conversion.
        int value = NumericUtil.unsignedByte((byte) scale);
        this.scaleX *= value;
        this.scaleY *= value;
    }

    public void divideScale(int scale) {
        if (scale == 0) return;
        int value = NumericUtil.unsignedByte((byte) scale);
        this.scaleX /= value;
        this.scaleY /= value;
    }

    public GlyphSource getSource() {
        return source;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }

    public void appendShape(Shape shape, Point2D samplePoint) {
        // first, apply the scale, then the position:
        AffineTransform matrix = AffineTransform.getTranslateInstance(this.position.getX(), this.position.getY());
        matrix.scale(scaleX, scaleY);
        // Passing false makes the appended shape start its own subpath instead of joining the
        // current one.
        this.path.appendPath(shape.getPathIterator(matrix), false);
        // samplePoint is the advance in shape units, scaled like the shape: position (10,5), scale
        // 2 and sample (3,0) give (16,5).
        this.position = new Point2D.Double(
                this.position.getX() + scaleX * samplePoint.getX(),
                this.position.getY() + scaleY * samplePoint.getY()
        );
    }

    public void markSkipNext() {
        // In absolute mode this always clears the flag.
        this.skipNextFlag = !this.absolute;
    }

    /**
     * Returns false exactly once after an armed markSkipNext and clears the flag; otherwise
     * returns true.
     */
    public boolean consumeSkipNext() {
        if (this.skipNextFlag) {
            this.skipNextFlag = false;
            return false;
        }
        return true;
    }

    private void moveOrDraw(double x, double y) {
        if (this.penDown) this.path.lineTo((float) x, (float) y);
        else this.path.moveTo((float) x, (float) y);
        this.position = new Point2D.Double(x, y);
    }

    public void lineTo(double dx, double dy) {
        // Offsets are relative to the current position and scaled before use.
        dx *= scaleX;
        dy *= scaleY;
        this.moveOrDraw(this.position.getX() + dx, this.position.getY() + dy);
    }

    public void arcTo(double radius, double startAngle, double deltaAngle) {
        // The current position lies on the circle at startAngle, so this is the centre relative to
        // that position.
        Point2D start = new Point2D.Double(
                -radius * Math.cos(Math.toRadians(startAngle)),
                -radius * Math.sin(Math.toRadians(startAngle)));
        Point2D.Double neop = new Point2D.Double(
                this.position.getX() + scaleX * (start.getX() + radius * Math.cos(Math.toRadians(startAngle + deltaAngle))),
                this.position.getY() + scaleY * (start.getY() + radius * Math.sin(Math.toRadians(startAngle + deltaAngle))));
        // Angles are negated because Arc2D measures them with y pointing down.
        if (this.penDown) appendShape(
                new Arc2D.Double(start.getX() - radius, start.getY() - radius, 2.0 * radius, 2.0 * radius,
                        -startAngle, -deltaAngle, Arc2D.Double.OPEN),
                new Point2D.Double()); // we already computed the new position, just append the arc...
        this.position = neop; // ... and set it here
    }

    /**
     * Draw an arc that uses the current position as start point and the given point as endpoint.
     * @param x the x position of the end point, in <em>relative</em> coordinates
     * @param y the y position of the end point, in <em>relative</em> coordinates
     * @param bulge the bulge, corresponding to the arc's height divided by half its length
     */
    public void bulgeTo(double x, double y, double bulge) {
        // A near-zero bulge is a straight segment, and sin(bigTheta / 2) would be zero below.
        if (Math.abs(bulge) <= epsilon) {
            lineTo(x,y);
            return;
        }

        // The included angle of the arc: bulge 1 gives 4 * atan(1) = pi, a half circle.
        double bigTheta = 4 * Math.atan(bulge);
        double r = Math.sqrt(x*x + y*y);
        double unitX = x / r;
        double unitY = y / r;
        // Signed radius from the chord length r: chord 2 with bulge 1 gives c = 2 / (2 * sin(pi /
        // 2)) = 1.
        double c = r / (2 * Math.sin(bigTheta / 2));
        // Centre relative to the start point, offset from the chord midpoint along the chord's
        // normal: x = 2, y = 0, bulge 1 give centre (1, 0).
        Point2D centre = new Point2D.Double(x / 2 - (c - (bulge * r / 2)) * unitY, y / 2 + (c - (bulge * r / 2)) * unitX);
        double absoluteStartAngle = Math.atan2(-centre.getY(), -centre.getX());
        // The sign of c has already placed the centre; the arc's direction comes from the sign of
        // bigTheta.
        if (c < 0) c = - c;
        arcTo(c, Math.toDegrees(absoluteStartAngle), Math.toDegrees(bigTheta));
    }

    /**
     * Interpret the given shape.
     * Watches out if the shape has already been interpreted, to prevent circular references in a glyph file.
     * @param shape the shape to be interpreted
     */
    void interpret(GlyphShape shape) {
        // A shape that is already being interpreted further up the call chain is skipped, which
        // stops circular references.
        if (this.activeShapes.contains(shape)) {
            Debug.warn("Recursive interpretation of shape %0 (file %1)", shape, shape.getFileName());
            return ;
        }
        try {
            // The finally block removes the shape even if interpretation throws, so it can be
            // interpreted again later.
            this.activeShapes.add(shape);
            shape.interpretWith(this);
        } finally {
            this.activeShapes.remove(shape);
        }
    }

    boolean isInterpreting(GlyphShape shape) {
        return this.activeShapes.contains(shape);
    }
}
