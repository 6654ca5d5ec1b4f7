/*
 * A command of type 31 with no payload that replays as a single writePopTransform call.
 */
package unnamed;

final class PopTransformCommand extends NamedEntity {
    @Override
    public int getTypeCode() {
        return 31;
    }

    @Override
    public String getName() {
        return "Pop Transform";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writePopTransform();
    }
}
