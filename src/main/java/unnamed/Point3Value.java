/*
 * Tag holding a 3D point that spans three group codes, x, y and z under code, code + 10 and code +
 * 20, both when writing and when matching read input.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * Tag holding a triplet of coordinates.
 */
public final class Point3Value extends Tag {
    private final Point3 point;

    public Point3Value(short code, double x, double y, double z) {
        this(code, new Point3DImpl(x, y, z));
    }

    /**
     * The given point is stored as is after the group type check.
     */
    public Point3Value(short code, Point3 point) {
        super(code);
        // Only codes whose group type equals xValType are accepted; any other throws
        // DocumentException.
        if (getGroupType() != xValType) {
            throw new DocumentException("err!GroupCode", code, xValType);
        }
        this.point = point;
    }

    public Point3Value(short code, Coordinates c) {
        this(code, new Point3DImpl(c));
    }

    @Override
    public Object getValue() {
        return getPoint();
    }

    @Override
    public void write(GroupWriter writer) {
        final short code = getCode();

        writer.writeDouble(code, point.getX());
        writer.writeDouble(code + 10, point.getY());
        // For code 10, the coordinates go out under 10, 20 and 30.
        writer.writeDouble(code + 20, point.getZ());
    }

    public Point3 getPoint() {
        return point;
    }

    @Override
    public Tag withCode(short code) {
        return code == getCode() ? this
                : new Point3Value(code, point);
    }

    @Override
    public boolean matches(ReadContext context, ContentHandler handler) {
        final short code = getCode();

        // && stops at the first failed read, so later coordinates are checked only after earlier
        // ones matched.
        return handler.readDouble(code, point.getX(), context)
                && handler.readDouble((short) (code + 10), point.getY(), context)
                && handler.readDouble((short) (code + 20), point.getZ(), context);
    }
}
