package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.Point3DAlt;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * Base of the unbounded straight entities (RAY, XLINE): a base point and a direction.
 */
public abstract class LinearEntity<T extends LinearEntity<T>> extends EntityBase<T> {
    private Point3 position;
    private Vector3 direction;

    /**
     * @param doc the owning document
     */
    protected LinearEntity(final Document doc) {
        super(doc);
    }

    /**
     * @return the base point
     */
    public Point3 getPosition() {
        return position;
    }

    /**
     * @return the direction
     */
    public Vector3 getDirection() {
        return direction;
    }

    /**
     * @param position the new base point
     */
    public void setPosition(final Point3 position) {
        this.position = position;
    }

    /**
     * @param direction the new direction
     */
    public void setDirection(final Vector3 direction) {
        this.direction = direction;
    }

    /**
     * Reads the base point (groups 10, 20, 30) and the direction (groups 11, 21, 31).
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        switch (code) {
        case 10:
        case 20:
        case 30: {
            final Point3 p = position != null ? position : Point3.ORIGIN;
            position = Point3.of(code == 10 ? value : p.getX(), code == 20 ? value : p.getY(),
                                 code == 30 ? value : p.getZ());
            return true;
        }
        case 11:
        case 21:
        case 31: {
            final Vector3 d = direction != null ? direction : Vector3.ZERO;
            direction = new Point3DAlt(code == 11 ? value : d.getX(), code == 21 ? value : d.getY(),
                                   code == 31 ? value : d.getZ());
            return true;
        }
        default:
            return super.readDouble(code, value, ctx);
        }
    }

    /**
     * Writes the entity: header, base point and direction.
     *
     * @param writer the DXF output
     */
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.writePoint(10, position != null ? position : Point3.ORIGIN);
        writer.writePoint(11, direction != null ? direction : Vector3.ZERO);
        writeAll(writer);
    }

    /**
     * The length drawn for an unbounded side: a sink only takes finite points.
     */
    static final double DRAW_LENGTH = 1.0e6;

    /**
     * Draws an unbounded line as a long segment: a ray from its base point on, an xline to both
     * sides of it.
     *
     * @param sink      receives the two end points
     * @param transform transformation to apply to the points
     * @param startMode how the polygon starts (a line always hands over both points)
     * @param start     base point
     * @param direction direction
     * @param ray       {@code true} for a ray (bounded at the base point), {@code false} for an xline
     */
    public static void draw(final Point3DSink sink, final Transform transform, final StartMode startMode,
                            final Point3 start, final Vector3 direction, final boolean ray) {
        final Vector3 far = direction.normalized().scaled(DRAW_LENGTH);
        sink.addPoint(transform.transformPoint(ray ? start : start.subtract(far)));
        sink.addPoint(transform.transformPoint(start.add(far)));
    }
}
