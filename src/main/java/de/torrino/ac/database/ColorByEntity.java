package de.torrino.ac.database;

/**
 * Source of the color BYENTITY (index 257): the color of the entity that owns the element, which is
 * handed down like the color of a block reference; it arrives in the place of the inherited (block)
 * color.
 */
final class ColorByEntity extends InheritedColor
{
    ColorByEntity()
    {
        super(ColorType.ByEntity, 257, "BYENTITY");
    }
}
