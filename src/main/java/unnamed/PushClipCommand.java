/*
 * Decodes a type 27 clip command from the reader in its constructor and replays it as one
 * writeClip call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PushClipCommand extends NamedEntity {
    private final Vector3 clipPath;
    private final Point3 clipPlane;
    private final List<Point2> clipPoints;
    private final Transform clipTransform;
    private final Transform clipBounds;
    private final Double clipMin;
    private final Double clipMax;
    private final int clipFlags;

    /**
     * Payload order: a vector, a point, a count followed by that many 2D points, two transforms,
     * two presence flags, two doubles, and finally an int.
     */
    PushClipCommand(EntityReader reader) {
        clipPath = reader.readVector3();
        clipPlane = reader.readPoint3();
        final int clipPathLength = reader.readInt();
        clipPoints = new ArrayList<>();
        for (int i = 0; i < clipPathLength; i++) {
            clipPoints.add(reader.readVector2());
        }
        clipTransform = reader.readTransform();
        clipBounds = reader.readTransform();
        final boolean hasMin = reader.readBool();
        final boolean hasMax = reader.readBool();
        // Both doubles are read even when their flag is false, so the following int is read from
        // the right place. Absent values are stored as null.
        final double min = reader.readDouble();
        final double max = reader.readDouble();
        clipMin = hasMin ? min : null;
        clipMax = hasMax ? max : null;
        clipFlags = reader.readInt();
    }

    @Override
    public int getTypeCode() {
        return 27;
    }

    @Override
    public String getName() {
        return "Push Clip";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writeClip(clipPath, clipPlane, clipPoints, clipTransform, clipBounds, clipMin, clipMax);
    }
}
