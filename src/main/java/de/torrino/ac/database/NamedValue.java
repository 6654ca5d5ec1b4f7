package de.torrino.ac.database;

/**
 * A named reference with flags.
 */
public class NamedValue {

    NamedValue(final String name) {
        this.name = name;
    }

    private NamedValue(final NamedValue original, CloneSession session) {
        this.name = original.getName();
        // Name and flags are copied directly, while ref is created separately for the clone.
        this.flags = original.flags;

        // ref is assigned only through the session callback, resolved as an IdBuffer. The
        // original's ref must be non-null here because its handle is read.
        session.cloneWithMode(original.ref.getObjectHandle(), CloneMode.SeparateCreate,
            (orig, clone) -> this.ref = clone.getObject(IdBuffer.class));
    }

    /**
     * Return the name of this <code>NamedValue<code>
     *
     * @return name the name referred to
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the flags of this <code>NamedValue</code>.
     *
     * @return flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Sets the flags.
     * <p/>
     *
     * @param flags the flags to set.
     */
    private void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * Gets the dxf entity handle referred to.
     *
     * @return handle
     */
    public IdBuffer getRef() {
        return ref;
    }

    /**
     * Sets the dxf entity handle referred to.
     * <p/>
     *
     * @param ref the handle to set
     */
    private void setRef(final IdBuffer ref) {
        this.ref = ref;
    }

    /*
     * the name referred to
     */
    private String name;

    /*
     * the flags
     */
    private int flags;

    /*
     * the dxf entity handle this reference refers to
     */
    private IdBuffer ref;

}
