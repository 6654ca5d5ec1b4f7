/*
 * A color source of type ByEntity that carries no color data: its index is 0 and its name is null.
 * Its resolve throws InternalError, so an EntityColor built on it, such as BY_ENTITY, cannot be
 * converted to RGB.
 */
package de.torrino.ac.database;

final class NoColorSource implements ColorSource
{
    @Override
    public ColorType getType()
    {
        return ColorType.ByEntity;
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
        throw new InternalError("No RGB value for invalid color");
    }

    @Override
    public String toString()
    {
        return "<NO COLOR>";
    }
}
