/*
 * A command of type 28 with no payload whose replay calls writePopClip.
 */
package unnamed;

final class PopClipCommand extends NamedEntity {
    @Override
    public int getTypeCode() {
        return 28;
    }

    @Override
    public String getName() {
        return "Pop Clip";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writePopClip();
    }
}
