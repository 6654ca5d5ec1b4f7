/*
 * Wraps one index of the indexed palette as a color source; resolving it ignores the layer and
 * block colors and only looks the index up in the palette passed in.
 */
package de.torrino.ac.database;

/**
 * Source of a color from the indexed palette, 1..255.
 */
final class IndexedColorSource implements ColorSource
{
    private final int index;

    IndexedColorSource(final int index)
    {
        this.index = index;
    }

    @Override
    public ColorType getType()
    {
        return ColorType.IndexedColor;
    }

    @Override
    public int getIndex()
    {
        return this.index;
    }

    @Override
    public short getIndexAsShort()
    {
        // For indices in the documented 1..255 range the narrowing cast keeps the value unchanged.
        return (short) this.index;
    }

    @Override
    public int getDxfCode()
    {
        return ColorType.IndexedColor.code | this.index;
    }

    @Override
    public String getName()
    {
        // Indexed colors carry no name, unlike named book colors.
        return null;
    }

    @Override
    public int resolve(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        return colorBook.getRgb(this.index);
    }

    @Override
    public String toString()
    {
        return "ACI " + this.index;
    }
}
