package de.torrino.ac.database;

/**
 * Background fill of dimension text (DIMTFILL); the code is the constant's position.
 */
public enum TextFillMode
{
    None,
    Background,
    Color
}
