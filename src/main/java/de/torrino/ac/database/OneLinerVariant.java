package de.torrino.ac.database;

import unnamed.CommentTag;
import unnamed.Tag;

/**
 * A holder just knowing a one-line expression for the variant.
 */
public class OneLinerVariant implements ValueType {
    /** the text taken as value for this variant. */
    private final String text;

    /**
     * Construct this variant for the given text content.
     *
     * @param text the text to use as output.
     */
    public OneLinerVariant(String text) {
        this.text = text;
    }

    /**
     * An integer number indicating the variant type.<br>
     * <b>Note that this implementation always returns -9999</b>.
     *
     * @return the DXF type code, the value -9999.
     */
    @Override
    public short getCode() {
        // The same marker value that NullVariant and NamedVariant write for a missing value.
        return -9999;
    }

    /**
     * Return the text, ignoring the group parameter.
     *
     * @param group the group to format, not used in this implementation.
     *
     * @return the text of this variant.
     */
    @Override
    public String format(Tag group) {
        return text;
    }

    /**
     * Return a dummy tag indicating that this has no value tag.
     *
     * @return dummy description for this group.
     */
    @Override
    public Tag getGroup() {
        // A fresh comment tag on each call, naming the text; it carries no value.
        return new CommentTag("No valid group known for one liner \"" + text + "\"");
    }
}
