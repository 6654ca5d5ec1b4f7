package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.Tag;

/**
 * A null variant. This is a special case that can't hold data, but only can be written.
 */
final class NullVariant implements ValueHolder {
    /**
     * Not supported for null variants.
     *
     * @return never
     */
    @Override
    public ValueType getType() {
        // Callers have to check isNull first; type, group getters and setters all throw for this
        // variant.
        throw new UnsupportedOperationException("No type for NULL variant!");
    }

    /**
     * Not supported for null variants.
     *
     * @return never
     */
    @Override
    public Tag getGroup() {
        throw new UnsupportedOperationException("No group for NULL variant!");
    }

    /**
     * Not supported for null variants.
     *
     * @param group the group to use
     */
    @Override
    public void setGroup(Tag group) {
        // NamedVariant.setGroup checks isNull first and throws its own exception before reaching
        // this.
        throw new UnsupportedOperationException("No group setting for NULL variant!");
    }

    /**
     * Write the null marker to the output using the given group code.
     *
     * @param out  the output to write to
     * @param code the code to write
     */
    @Override
    public void write(DxfWriter out, int code) {
        // A null variant carries no data; only the marker -9999 is written under the given code.
        out.write(code, -9999);
    }

    /**
     * A simple text equivalent of this variant.
     *
     * @return a one liner text equivalent of this variant
     */
    @Override
    public String getText() {
        return "ACDbEvalVariant NULL = -9999";
    }

    /**
     * Returns true only when this is a null variant.
     *
     * @return {@code true} on null variants
     */
    @Override
    public boolean isNull() {
        return true;
    }

    /**
     * For null variants this just returns {@code this}.
     *
     * @return {@code this}
     */
    @Override
    public ValueHolder getValue() {
        // Nothing to unwrap or copy, so the instance itself is returned.
        return this;
    }
}
