/*
 * A type 30 command holding one vector read from the stream. On replay the vector becomes a
 * scaling transform passed to writeTransform.
 */
package unnamed;

public class PushScalingCommand extends NamedEntity {
    private final Vector3 scaling;

    PushScalingCommand(EntityReader reader) {
        scaling = reader.readVector3();
    }

    @Override
    public int getTypeCode() {
        return 30;
    }

    @Override
    public String getName() {
        return "Push Scaling";
    }

    @Override
    public void writeTo(EntityWriter writer) {
        writer.writeTransform(TransformFactory.scaling(scaling.getX(), scaling.getY(), scaling.getZ()));
    }
}
