package unnamed;

import de.torrino.geom.Angle;

/**
 * Circular arc entity specified by center, radius, normal, start direction and sweep angle.
 */
public class ArcEntity extends CircleEntity {
    static int typeCode2 = 4;

    /**
     * Direction of the arc's start.
     */
    private final Vector3 normal2;

    /** Sweep angle. */
    private final Angle sweep;
    /** Whether to close the circle into a pie/chord. */
    private final ArcType arcType;

    /**
     * Circle fields are read first, then start direction, sweep and closing type. An unknown type
     * code gives Open.
     */
    ArcEntity(EntityReader reader) {
        super(reader);
        normal2 = reader.readVector3();
        sweep = reader.readAngle();
        arcType = ArcType.fromCode(reader.readInt(), ArcType.Open);
    }

    /**
     * Builds a new shape on each call.
     */
    public ArcShape toArc() {
        return new ArcShape(getCenter(), getRadius(), getNormal(),
                normal2, sweep, arcType
        );
    }

    @Override
    public int getTypeCode() {
        return typeCode2;
    }

    @Override
    public String getName() {
        return "Circular Arc";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeArc(toArc());
    }
}
