/*
 * Tag holding a 2D point that spans two group codes, x under its own code and y under code + 10,
 * both when writing and when matching read input.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * Tag holding a pair of coordinates.
 */
public final class Point2Value extends Tag {
    private final Point2 point;

    public Point2Value(short code, double x, double y) {
        this(code, new Point2Impl(x, y));
    }

    private Point2Value(short code, Point2 point) {
        super(code);
        // Only codes whose group type equals xValType are accepted; any other throws
        // DocumentException.
        if (getGroupType() != xValType) {
            throw new DocumentException("err!GroupCode", code, xValType);
        }
        this.point = point;
    }

    public Point2Value(short code, Coordinates2D c) {
        this(code, new Point2Impl(c));
    }

    @Override
    public Object getValue() {
        return getPoint();
    }

    @Override
    public void write(GroupWriter writer) {
        final short code = getCode();

        writer.writeDouble(code, point.getX());
        // For code 10, x goes out under 10 and y under 20.
        writer.writeDouble(code + 10, point.getY());
    }

    public Point2 getPoint() {
        return point;
    }

    @Override
    public Tag withCode(short code) {
        // The private constructor reuses the same point object under the new code.
        return code == getCode() ? this
                : new Point2Value(code, point);
    }

    @Override
    public boolean matches(ReadContext context, ContentHandler handler) {
        final short code = getCode();

        // && stops at the first failed read, so y is checked only after x has matched.
        return handler.readDouble(code, point.getX(), context)
                && handler.readDouble((short) (code + 10), point.getY(), context);
    }
}
