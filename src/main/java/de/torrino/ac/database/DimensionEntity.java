package de.torrino.ac.database;

import de.torrino.ac.db.context.MTextColumnContext;
import de.torrino.ac.fonts.FontSet;

public interface DimensionEntity extends StyledObject, TextEnvironment, ShapeProvider
{
    double getReferenceRectangleWidth();

    /** Returns the raw length, or 0 if ten times the raw length does not exceed the spacing. */
    default double getLength()
    {
        // Lengths that are short relative to the spacing collapse to 0. For example, raw 0.5 with
        // spacing 5 gives 0 because 5 <= 5, while raw 0.6 is returned unchanged.
        double raw = getReferenceRectangleWidth();
        return raw * 10 <= getSpacing() ? 0 : raw;
    }

    double getReferenceRectangleHeight();

    TextAttachment getAttachmentPosition();

    DrawingDirection getDrawingDirection();

    EntityColor getColor();

    String getTextValue();

    @Override
    default ProtoText[] buildParts(FontSet fontSet)
    {
        // Layout is delegated with this entity as the source of text and spacing.
        return MTextLayout.layoutText(this, fontSet);
    }

    MTextColumnContext getContext();
}
