package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.Tag;
import unnamed.Unwrappable;

/**
 * A typed value of a dynamic block expression or property table: a value type and the group
 * holding the value. The {@link #NULL} value has neither.
 */
public interface ValueHolder extends Unwrappable<ValueHolder> {
    /**
     * The value that holds nothing; it is written as -9999.
     */
    ValueHolder NULL = new NullVariant();

    /**
     * Return the value for a text.
     *
     * @param text the text
     * @return a text value
     */
    static ValueHolder of(String text) {
        return TypedGroup.ofText(text);
    }

    /**
     * Return an empty value of the type with the given type code; -9999 gives {@link #NULL}.
     *
     * @param typeCode the type code
     * @return the value holder
     */
    /**
     * @param value a 16 bit integer
     * @return a holder of the value
     */
    static ValueHolder of(short value) {
        return TypedGroup.ofInt16(value);
    }

    static ValueHolder fromCode(short typeCode) {
        return typeCode == -9999 ? NULL : new TypedGroup(typeCode);
    }

    ValueType getType();

    Tag getGroup();

    void setGroup(Tag group);

    /**
     * Write the value.
     *
     * @param out  the DXF output
     * @param code the group code of the type code
     */
    void write(DxfWriter out, int code);

    /**
     * Return a description of the value.
     *
     * @return the text describing the value
     */
    String getText();

    boolean isNull();

    /**
     * Return the value itself, unwrapped or copied where needed.
     *
     * @return the value
     */
    ValueHolder getValue();
}
