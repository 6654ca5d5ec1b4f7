package de.torrino.ac.database;

/**
 * Source of the color BYBLOCK (index 0): the color of the block reference the entity is drawn in.
 */
final class ColorByBlock implements Color2
{
    @Override
    public ColorType getType()
    {
        return ColorType.ByBlock;
    }

    @Override
    public int getIndex()
    {
        return 0;
    }

    @Override
    public short getIndexAsShort()
    {
        return 0;
    }

    @Override
    public int getDxfCode()
    {
        return ColorType.ByBlock.code;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public int resolve(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        return colorByBlock;
    }

    @Override
    public String toString()
    {
        return "BYBLOCK";
    }
}
