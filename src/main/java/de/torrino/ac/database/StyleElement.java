/*
 * Describes one line of an MLINE style by a fixed offset, a color and a line type. The style
 * reader creates elements as black with the document's default line type. Cloning copies an
 * element, and its line type is then set by whatever the clone session passes to the callback.
 * write emits the three values in the group order that MLineStyle reads them.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.Writable;

/**
 * An element of an MLINE style.
 */
public class StyleElement implements LineTypeUser, Writable
{
    private final double offset;
    private EntityColor elementColor;
    private LineType lineType;

    public StyleElement(Document document, double offset)
    {
        this(offset, EntityColor.BLACK, document.getDefaultLineType());
    }

    public StyleElement(double offset, EntityColor elementColor, LineType lineType)
    {
        this.offset = offset;
        this.elementColor = elementColor;
        this.lineType = lineType;
    }

    public StyleElement(StyleElement source, CloneSession session)
    {
        // The element starts with the target owner's default line type, so it has one even when
        // the source has none.
        this(source.offset, source.elementColor, session.getOwner().getDefaultLineType());
        if (source.lineType != null)
        {
            // The callback takes the object that the session maps the source line type to, in
            // SharedCreate mode.
            session.cloneWithMode(source.lineType.getHandle(), CloneMode.SharedCreate, (e1,e2) -> lineType = e2.getObject(LineType.class));
        }
    }

    public double getOffset()
    {
        return offset;
    }

    public LineType getLineType()
    {
        return lineType;
    }

    @Override
    public void setLineType(LineType s)
    {
        lineType = s;
    }

    /**
     * Gets the color for this element.
     *
     * @param elementColor the entity color
     * @return the resolved color
     */
    public EntityColor resolveColor(EntityColor elementColor)
    {
        // A ByEntity element color gives way to the color passed in; any other type is used as it
        // is.
        return this.elementColor.getColorType() == ColorType.ByEntity ? elementColor : this.elementColor;
    }

    public void setElementColor(EntityColor color)
    {
        this.elementColor = color;
    }

    @Override
    public void write(DxfWriter o)
    {
        o.write(49, offset);
        o.write(62, elementColor.getColorIndex());
        // The name is written under group 6, the group that MLineStyle.readString looks up again.
        o.write(6, lineType.getName());
    }
}
