package de.torrino.ac.database;

/**
 * A color from a color book: a true color with the name it has in the book and the nearest
 * index color.
 */
class NamedColor implements ColorSource
{
    private final int rgb;
    private final short index;
    private final String name;

    NamedColor(final int rgb, final short index, final String name)
    {
        this.rgb = rgb & 0x00ffffff;
        this.index = index;
        this.name = name;
    }

    @Override
    public ColorType getType()
    {
        return ColorType.ColorBookColor;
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
        return this.name;
    }

    @Override
    public int resolve(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        return 0xff000000 | this.rgb;
    }

    @Override
    public String toString()
    {
        return String.format("%s (RGB %06X)", this.name, this.rgb);
    }
}
