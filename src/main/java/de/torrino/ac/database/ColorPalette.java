package de.torrino.ac.database;

/**
 * A palette that gives the RGB value of a color index.
 */
public interface ColorPalette
{
    /**
     * The ARGB value of a palette index.
     *
     * @param index the color index, 0..255
     */
    int getRgb(int index);
}
