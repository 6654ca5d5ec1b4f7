/*
 * Lists attribute visibility modes for block references, each holding FALSE, null or TRUE, and
 * decodes a stored short by ordinal position.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * <b>DXF Group 70</b>:
 * attribute visibility for block references
 */
public enum AttributeVisibility
{
    AllInvisible(Boolean.FALSE),
    VisibleByAttribute(null),
    AllVisible(Boolean.TRUE);

    private final Boolean visibleValue;

    AttributeVisibility(Boolean visibleValue) {
        this.visibleValue = visibleValue;
    }

    private static final AttributeVisibility[] VALUES = values();

    /**
     * The short is used as an index into VALUES, so 1 gives VisibleByAttribute.
     */
    public static AttributeVisibility fromValue(short value, AttributeVisibility defaultValue) {
        return Accessors.getOrDefault(VALUES, value, defaultValue);
    }
}
