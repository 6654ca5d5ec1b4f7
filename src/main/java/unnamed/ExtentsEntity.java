/*
 * Reads two points into one bounding box and replays that box to an EntityWriter through
 * writeExtents.
 */
package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Point3DSink;

/**
 * A pair of (three-dimensional) coordinates for extents.
 */
public class ExtentsEntity extends NamedEntity {
    /**
     * Both points read by the constructor are added to this same box, which is the only value
     * writeTo passes on.
     */
    private final Point3DSink extents = new BoundingBox3D();

    ExtentsEntity(EntityReader reader) {
        extents.addPoint(reader.readPoint3());
        extents.addPoint(reader.readPoint3());
    }

    @Override
    public int getTypeCode() {
        return 1;
    }

    @Override
    public String getName() {
        return "Extents";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeExtents(extents);
    }
}
