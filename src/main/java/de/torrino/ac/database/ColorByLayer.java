/*
 * The BYLAYER color source has the fixed index 256, the ByLayer color method and no book name. It
 * resolves to whatever layer color the caller passes in.
 */
package de.torrino.ac.database;

/**
 * Source of the color BYLAYER (index 256): the color of the entity's layer.
 */
final class ColorByLayer implements ColorSource
{
    @Override
    public ColorType getType()
    {
        return ColorType.ByLayer;
    }

    @Override
    public int getIndex()
    {
        return 256;
    }

    @Override
    public short getIndexAsShort()
    {
        return 256;
    }

    @Override
    public int getDxfCode()
    {
        // This is the method code with its lower 24 bits zero, 0xC0000000.
        return ColorType.ByLayer.code;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public int resolve(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        // The palette and the block color are ignored. For example, resolve(p, 0xFF0000, 0x00FF00)
        // gives 0xFF0000.
        return colorByLayer;
    }

    @Override
    public String toString()
    {
        return "BYLAYER";
    }
}
