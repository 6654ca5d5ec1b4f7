/*
 * Reads a circle from an EntityReader as center point, radius and normal vector, in that order,
 * and hands the writer a CircleShape built from those values; ArcEntity extends it and reads its
 * extra fields after these three.
 */
package unnamed;

/**
 * CIRCLE entity specified by a center point and a radius.
 */
public class CircleEntity extends NamedEntity {
    /**
     * The type code is kept in a mutable static field, and getTypeCode returns whatever it
     * currently holds.
     */
    static int typeCode = 2;
    private final Point3 center;
    private final double radius;
    private final Vector3 normal;

    CircleEntity(EntityReader reader) {
        this.center = reader.readPoint3();
        this.radius = reader.readDouble();
        this.normal = reader.readVector3();
    }

    public Point3 getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public Vector3 getNormal() {
        return normal;
    }

    /**
     * CircleShape copies the center and normal, so the returned shape does not share them with
     * this entity.
     */
    public CircleShape toCircle() {
        return new CircleShape(center, radius, normal);
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }

    @Override
    public String getName() {
        return "Circle";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeCircle(toCircle());
    }
}
