/*
 * Reads its points exactly as PolylineEntity does, but reports type code 7 and writes them with
 * writeVertices.
 */
package unnamed;

public class PolygonEntity extends PolylineEntity {
    public PolygonEntity(final EntityReader reader) {
        super(reader);
    }

    @Override
    public int getTypeCode() {
        return 7;
    }

    @Override
    public String getName() {
        return "Polygon";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        writer.writeVertices(this.points);
    }
}
