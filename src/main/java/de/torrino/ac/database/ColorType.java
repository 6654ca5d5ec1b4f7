package de.torrino.ac.database;

/**
 * How an {@link EntityColor} gets its color. The code is the color method in the top byte of a
 * color value (the DXF group 420 value and the color value of DWG files): 0xC0 by layer, 0xC1 by
 * block, 0xC2 RGB, 0xC3 palette index, 0xC8 none.
 */
public enum ColorType
{
    ByLayer(0xC0000000, false),
    ByBlock(0xC1000000, false),
    ByEntity(0xC8000000, false),
    IndexedColor(0xC3000000, false),
    TrueColor(0xC2000000, false),
    /** An RGB color with the name of its color book; its color method is that of TrueColor. */
    ColorBookColor(0xC2000000, true);

    /**
     * The color method in the top byte, the lower 24 bits are 0.
     */
    public final int code;
    /**
     * Whether the color carries a color book name.
     */
    public final boolean isSpecial;

    ColorType(final int code, final boolean isSpecial)
    {
        this.code = code;
        this.isSpecial = isSpecial;
    }
}
