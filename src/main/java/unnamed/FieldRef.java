/*
 * Cell content of type Field that refers to another object by handle. The handle is read from DXF
 * code 340 and resolved later through the read context. When the content is copied, the target is
 * cloned as a separate object, and write puts it back under code 340.
 */
package unnamed;

import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ObjectHandle;

public class FieldRef extends ContentBase<FieldRef> {
    private ObjectHandle target;

    public FieldRef() {
        super();
    }

    /**
     * target is assigned only inside the session callback. It stays null when the source has no
     * target.
     */
    protected FieldRef(FieldRef source, CloneSession session) {
        if (source.target != null)
            session.cloneWithMode(source.target, CloneMode.SeparateCreate, (original, clone) -> {
                this.target = clone;
            });
    }

    @Override
    public FieldRef copy(CloneSession session) {
        return new FieldRef(this, session);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.Field;
    }

    public void setTarget(ObjectHandle target) {
        this.target = target;
    }

    @Override
    public void attachTo(ReadContext context, ContextAware child) {

    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 340:
                Long handle = ObjectHandle.parseHandleOrZero(value);
                // A zero handle leaves target unchanged, but code 340 is reported as consumed
                // either way.
                if (handle != 0)
                    context.resolveHandle(handle, t -> this.target = t);
                return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    public boolean isComplete(ReadContext context) {
        // Returns false regardless of whether a target has been resolved.
        return false;
    }

    @Override
    protected void writeFields(DxfWriter writer) {
        writer.write(340, target);
    }
}
