/*
 * A type 29 command that reads one transform of sixteen values and hands it unchanged to
 * writeTransform on replay.
 */
package unnamed;

public class PushTransformCommand extends NamedEntity {
    private final Transform transform;
    PushTransformCommand(EntityReader reader) {
        this.transform = reader.readTransform();
    }

    @Override
    public int getTypeCode() {
        return 29;
    }

    @Override
    public String getName() {
        return "Push Transform";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writeTransform(transform);
    }
}
