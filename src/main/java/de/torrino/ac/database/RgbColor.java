package de.torrino.ac.database;

/**
 * Source of a true color: an RGB value and the nearest palette index.
 */
class RgbColor implements ColorSource
{
    private final int rgb;
    private final short index;

    /**
     * Ctor.
     *
     * @param rgb   the RGB value, only the lower 24 bits are kept
     * @param index the palette index that stands for the color where no true color fits
     */
    RgbColor(final int rgb, final short index)
    {
        this.rgb = rgb & 0x00ffffff;
        this.index = index;
    }

    @Override
    public ColorType getType()
    {
        return ColorType.TrueColor;
    }

    @Override
    public int getIndex()
    {
        return this.rgb;
    }

    @Override
    public short getIndexAsShort()
    {
        return this.index;
    }

    @Override
    public int getDxfCode()
    {
        return getType().code | this.rgb;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public int resolve(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        return 0xff000000 | this.rgb;
    }

    @Override
    public String toString()
    {
        return String.format("RGB %06X", this.rgb);
    }
}
