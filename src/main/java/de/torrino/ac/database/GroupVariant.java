package de.torrino.ac.database;

import unnamed.CommentTag;
import unnamed.Tag;

/**
 * A variant type identified by a group code.
 */
public class GroupVariant implements ValueType {
    /** a dummy tag indicating that this group should not be used */
    static final Tag BAD_GROUP = new CommentTag("This is a bad group to use!");

    /** the group code */
    private final short code;

    /**
     * Construct a variant for a specific group code.
     *
     * @param code the group code
     */
    GroupVariant(short code) {
        this.code = code;
    }

    /**
     * An integer number indicating the variant type.
     *
     * @return the DXF type code
     */
    @Override
    public short getCode() {
        return code;
    }

    /**
     * Return a dummy tag.
     *
     * @return the dummy tag {@link #BAD_GROUP}
     */
    @Override
    public Tag getGroup() {
        // The type knows only its code, so the shared BAD_GROUP sentinel stands in for a value
        // tag.
        return BAD_GROUP;
    }

    /**
     * Let the type provide a text equivalent of the information.
     *
     * @param group the group to format
     *
     * @return a string text holding the equivalent
     */
    @Override
    public String format(Tag group) {
        // E.g. prints "ACDbEvalVariant GROUP = " followed by the string form of the given tag.
        return String.format("%s GROUP = %s", "ACDbEvalVariant", group);
    }
}
