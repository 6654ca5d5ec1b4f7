package de.torrino.ac.database;

/**
 * Reading direction of dimension text.
 */
public enum TextDirection
{
    LeftToRight,
    RightToLeft
}
