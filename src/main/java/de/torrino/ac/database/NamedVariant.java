package de.torrino.ac.database;

import de.torrino.drawing.DrawingException;
import unnamed.DxfWriter;
import unnamed.Tag;
import unnamed.Unwrappable;

/**
 * A wrapper class that combines a name and a {@link ValueHolder} into one single object.
 */
public class NamedVariant implements Unwrappable<NamedVariant> {
    /** name of the variable */
    private String name;

    /** encapsulates either the value or the fact that this entity is an empty one */
    ValueHolder type;

    /**
     * Constructor providing a name and a {@link ValueHolder} object.
     *
     * @param name        the name of the entity
     * @param type        the information about the variable and its value group
     */
    public NamedVariant(String name, ValueHolder type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Constructor providing only a name, the value holder defaults to {@link ValueHolder#NULL}.
     *
     * @param name        the name of the entity
     */
    NamedVariant(String name) {
        // With the NULL holder setGroup throws until a real type is set, as EvalExpression does on
        // group 70.
        this(name, ValueHolder.NULL);
    }

    /**
     * Return the variable name.
     *
     * @return the variable name
     */
    public String getName() {
        return name;
    }

    /**
     * Set a group tag for this one. This only works when the content is not set to NULL.
     *
     * @param group the group tag to assign
     */
    void setGroup(Tag group) {
        // A NULL holder cannot take a value tag, so this throws instead of ignoring it.
        if( type.isNull() ) {
            throw new DrawingException("Trying to set grup for null type!");
        } else {
            type.setGroup(group);
        }
    }

    /**
     * Write this variant to the output.
     *
     * @param out  the output to write to
     * @param code the code to use
     */
    public void writeTo(DxfWriter out, int code) {
        // The name always comes first as group 1, followed by the value under the given code.
        out.write(1, name);
        // A missing holder writes the same -9999 marker as a null variant.
        if( type == null ) {
            out.write(code, -9999);
        } else {
            type.write(out, code);
        }
    }

    /**
     * Return a copy of this variant with an unwrapped copy of its value holder.
     *
     * @return a copy of this variant.
     */
    @Override
    public NamedVariant getValue() {
        // Returns a new variant; the original keeps its own holder.
        return new NamedVariant(name, Unwrappable.unwrap(type));
    }
}
