package de.torrino.ac.database;

/**
 * Source of the color BYENTITY (index 257): the color of the entity that owns the element, which is
 * handed down like the color of a block reference.
 */
final class ColorByEntity implements Color2
{
    @Override
    public ColorType getType()
    {
        return ColorType.ByEntity;
    }

    @Override
    public int getIndex()
    {
        return 257;
    }

    @Override
    public short getIndexAsShort()
    {
        return 257;
    }

    @Override
    public int getDxfCode()
    {
        return ColorType.ByEntity.code;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public int resolve(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        // The owning entity's color arrives in the place of the inherited (block) color.
        return colorByBlock;
    }

    @Override
    public String toString()
    {
        return "BYENTITY";
    }
}
