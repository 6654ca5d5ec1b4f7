/*
 * A type 13 command that reads the XLineEntity payload but replays through writeRay, using
 * secondPoint.vectorTo(point) as the direction.
 */
package unnamed;

public class RayCommand extends XLineEntity {
    RayCommand(EntityReader reader) {
        super(reader);
    }

    @Override
    public int getTypeCode() {
        return 13;
    }

    @Override
    public String getName() {
        return "Ray";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writeRay(point, secondPoint.vectorTo(point));
    }
}
