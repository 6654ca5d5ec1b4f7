package de.torrino.ac.database;

/**
 * Source of the color BYBLOCK (index 0): the color of the block reference the entity is drawn in.
 */
final class ColorByBlock extends InheritedColor
{
    ColorByBlock()
    {
        super(ColorType.ByBlock, 0, "BYBLOCK");
    }
}
