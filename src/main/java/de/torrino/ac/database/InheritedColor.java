package de.torrino.ac.database;

/**
 * Base of the color sources that take the inherited (block) color: BYBLOCK and BYENTITY. They
 * differ only in type, index and name.
 */
abstract class InheritedColor implements ColorSource
{
    private final ColorType type;

    private final short index;

    private final String name;

    InheritedColor(final ColorType type, final int index, final String name)
    {
        this.type = type;
        this.index = (short) index;
        this.name = name;
    }

    @Override
    public ColorType getType()
    {
        return type;
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    @Override
    public short getIndexAsShort()
    {
        return index;
    }

    @Override
    public int getDxfCode()
    {
        return type.code;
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
        return name;
    }
}
