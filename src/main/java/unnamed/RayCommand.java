package unnamed;

public class RayCommand extends RayBase {
    RayCommand(EntityReader reader) {
        super(reader);
    }

    @Override
    public int getId() {
        return 13;
    }

    @Override
    public String getName() {
        return "Ray";
    }

    @Override
    public void apply(EntityWriter writer) {
        writer.writeRay(point, origin.vectorTo(point));
    }
}
