/*
 * A tag whose value, string form and output all come from an inner ReferenceTag with the same
 * group code. reset swaps that inner tag, so the referenced handle can change after the tag
 * exists.
 */
package unnamed;

import de.torrino.ac.database.ObjectHandle;

/**
 * Tag delegating to a {@link ReferenceTag} whose handle can be reset.
 */
class WrappedNamedObject extends Tag {
    private ReferenceTag holder;

    /**
     * Constructor
     * @param code the group code
     */
    public WrappedNamedObject(short code) {
        // Starts with a null handle until reset supplies one.
        this(code, null);
    }

    private WrappedNamedObject(short code, ObjectHandle handle) {
        super(code);
        this.holder = new ReferenceTag(code, handle);
    }

    @Override
    public Object getValue() {
        return holder.getValue();
    }

    @Override
    public String getStringValue() {
        return holder.getStringValue();
    }

    @Override
    public void write(GroupWriter writer) {
        holder.write(writer);
    }

    @Override
    public Tag withCode(short code) {
        // The copy gets the current handle, not a live link to this tag.
        return new WrappedNamedObject(code, holder.getValue());
    }

    void reset(ObjectHandle handle) {
        this.holder = new ReferenceTag(getCode(), handle);
    }
}
