/*
 * Reads the polyline points and then one normal vector; its type code is 32.
 */
package unnamed;

public class PolylineWithNormalEntity extends PolylineEntity {
    private final Vector3 normal;

    PolylineWithNormalEntity(final EntityReader reader) {
        super(reader);

        // Read after the points, so in the stream the normal follows the point list.
        this.normal = reader.readVector3();
    }

    @Override
    public int getTypeCode() {
        return 32;
    }

    @Override
    public String getName() {
        return "Polyline with Normal";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        super.writeTo(writer);
    }
}
