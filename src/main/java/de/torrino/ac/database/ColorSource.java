package de.torrino.ac.database;

/**
 * The source of an {@link EntityColor}: the color type, its index or RGB value and the way it
 * turns into RGB.
 */
interface ColorSource
{
    ColorType getType();

    /**
     * The palette index, or the RGB value for true and book colors.
     */
    int getIndex();

    /**
     * The palette index (the nearest one for true and book colors).
     */
    short getIndexAsShort();

    /**
     * The color value: the color method of {@link ColorType#code} with the index or RGB value in
     * the lower 24 bits.
     */
    int getDxfCode();

    /**
     * The color book name, or null.
     */
    String getName();

    /**
     * The RGB color of this source.
     *
     * @param colorBook    the palette for indexed colors
     * @param colorByLayer the RGB color of the layer
     * @param colorByBlock the RGB color of the block
     */
    int resolve(ColorPalette colorBook, int colorByLayer, int colorByBlock);
}
