package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * What moves outside the extension lines first when text and arrows do not fit between them
 * (DIMATFIT); the code is the constant's position.
 */
public enum AttachmentPoint
{
    Outside,
    ArrowsFirst,
    TextFirst,
    BestFit;

    public static final AttachmentPoint DEFAULT = BestFit;

    private static final AttachmentPoint[] VALUES = values();

    public static AttachmentPoint fromCode(int code, AttachmentPoint defaultValue)
    {
        return Accessors.getOrDefault(VALUES, code, defaultValue);
    }
}
