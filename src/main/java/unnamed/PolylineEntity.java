/*
 * Reads an int count and then that many 3D points, and writes the points back with writePoints;
 * its type code is 6.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PolylineEntity extends NamedEntity {
    protected final List<Point3> points;

    PolylineEntity(final EntityReader reader) {
        // A count of zero or less leaves the point list empty.
        final int count = reader.readInt();
        this.points = new ArrayList<Point3>();
        for (int i = 0; i < count; ++i) {
            this.points.add(reader.readPoint3());
        }
    }

    @Override
    public int getTypeCode() {
        return 6;
    }

    @Override
    public String getName() {
        return "Polyline";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writePoints(this.points);
    }
}
