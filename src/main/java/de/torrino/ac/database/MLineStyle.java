/*
 * Holds an MLINESTYLE object: a name, flags, a description, a fill color, start and end angles,
 * and an ordered list of StyleElement lines. The object is filled from DXF group codes through
 * readString, readDouble and readShort. Each group 49 starts a new element, and later codes 6 and
 * 62 change the most recent element, so reading depends on the codes arriving in that order. write
 * emits the same codes again, and copyFrom rebuilds the elements through a clone session.
 * cloneInto does not copy anything: it looks up the style with the same name in the target
 * document.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Simple definition of a MLINE style.
 *
 * An MLINESTYLE serves as a template for style information that is
 * used to create and display mlines. Each element of the style describes
 * one line of the mline by its offset, color and line type.
 */
public class MLineStyle extends DbObjectBase
{
    /**
     * Sorts elements by offset in ascending order; Arrays.sort on objects is stable, so elements
     * with equal offsets keep their stored order.
     */
    public static final Comparator<StyleElement> OFFSET_ORDER = Comparator.comparingDouble(StyleElement::getOffset);

    public static final Angle DEFAULT_ANGLE = Angle.ofDegrees(90);
    public static final Angle DEFAULT_END_ANGLE = DEFAULT_ANGLE;

    private String name;
    private FlagSet<MLineFlag> flags = MLineFlag.FLAG_SET;
    private String description;
    private EntityColor fillColor = EntityColor.BLACK;
    private Angle startAngle = DEFAULT_ANGLE;
    private Angle endAngle = DEFAULT_END_ANGLE;

    /**
     * Stays null until an element count (71) or a first element (49) arrives; getElements then
     * returns null instead of an empty array, while elementCount and write treat null as zero.
     */
    private List<StyleElement> elements;

    public MLineStyle(Document document)
    {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession session)
    {
        super.copyFrom(e, session);
        MLineStyle e2 = (MLineStyle) e;
        name = e2.name;
        // Flags, colors and angles are shared with the source by reference; only the element list
        // is rebuilt, so that each element can map its line type through the session.
        flags = e2.flags;
        description = e2.description;
        fillColor = e2.fillColor;
        startAngle = e2.startAngle;
        endAngle = e2.endAngle;
        // When the source has no elements, this object's own list is left as it was.
        if (e2.elements != null)
        {
            elements = new ArrayList<>(e2.elements.size());
            for (StyleElement v : e2.elements)
            {
                elements.add(new StyleElement(v, session));
            }
        }
    }

    public MLineStyle findStyle(Document document)
    {
        return document.getMLineStyle(name);
    }

    protected MLineStyle createEmpty(Document document)
    {
        return new MLineStyle(document);
    }

    @Override
    protected boolean supports(DocumentVersion version)
    {
        // Reports every document version as unsupported.
        return false;
    }

    @Override
    public String getTypeName()
    {
        return "MLINESTYLE";
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbMlineStyle";
    }

    private StyleElement lastElement()
    {
        // Returns null before any element has been read, and the group readers use that to tell
        // when a 6 or 62 code comes before every element.
        return elements == null || elements.isEmpty() ? null : elements.get(elements.size()-1);
    }

    @Override
    public boolean readString(short groupCode, String value, ReadContext context)
    {
        switch (groupCode)
        {
            case 2: name = value; return true;
            case 3: description = value; return true;
            // A line type name applies only to the latest element; the name is trimmed and looked
            // up, and an unknown name, or a name that comes before any element, is consumed
            // without effect.
            case 6:
            {
                StyleElement e = lastElement();
                if (e != null)
                {
                    LineType type = getDocument().findLineType(value.trim());
                    if (type != null)
                    {
                        e.setLineType(type);
                    }
                }
                return true;
            }
        }
        return super.readString(groupCode, value, context);
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context)
    {
        switch (groupCode)
        {
            case 49: // offset in element
            {
                // Each offset creates a new element that is black and uses the document's default
                // line type, so three 49 codes give three elements in file order.
                addElement(new StyleElement(getDocument(), value));
                return true;
            }
            // Both angles are read in degrees.
            case 51: startAngle = Angle.ofDegrees(value); return true;
            case 52: endAngle = Angle.ofDegrees(value); return true;
        }
        return super.readDouble(groupCode, value, context);
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context)
    {
        switch (groupCode)
        {
            case 62: // element color, or fill color before the first element
            {
                StyleElement e = lastElement();
                if (e != null)
                {
                    e.setElementColor(EntityColor.ofIndexCopy(value));
                }
                else
                {
                    fillColor = EntityColor.ofIndexCopy(value);
                }
                // Like the other cases, the value is handled here and not passed to the base reader.
                return true;
            }
            case 70: // flags
                flags = MLineFlag.flagSetOf(value); return true;
            case 71: // element count
                // The count only sizes the list and does not limit how many elements the 49 codes
                // add; a 71 that arrives after the list exists is ignored, and a negative count
                // makes the ArrayList constructor throw IllegalArgumentException.
                if (elements == null)
                {
                    elements = new ArrayList<>(value);
                }
                return true;
        }
        return super.readShort(groupCode, value, context);
    }

    /**
     * Adds a new element to the style.
     *
     * @param e the new element
     */
    public void addElement(StyleElement e)
    {
        if (elements == null)
        {
            // The list is created here when no 71 count came first.
            elements = new LinkedList<>();
        }
        elements.add(e);
    }

    @Override
    public void write(DxfWriter o)
    {
        writeWithHeader(o, true);
        o.write(2, getName());
        o.write(70, getFlags());
        o.write(3, getDescription());
        // Only the fill color's index is written under 62.
        o.write(62, getFillColorSetting().getColorIndex());
        o.write(51, getStartAngle());
        o.write(52, getEndAngle());
        // A style without a list still writes an element count, as 0.
        if (elements == null)
        {
            o.write(71, 0);
        }
        else
        {
            o.write(71, elements.size());
            for (StyleElement e : elements)
            {
                // Each element writes 49, then 62, then 6, which is the order the readers above
                // rely on to attach color and line type to the right element.
                e.write(o);
            }
        }
        writeAll(o);
    }

    public String getName()
    {
        return name;
    }

    public FlagSet<MLineFlag> getFlags()
    {
        return flags;
    }

    public String getDescription()
    {
        return description;
    }

    public EntityColor getFillColorSetting()
    {
        return fillColor;
    }

    /**
     * Gets the fill color for the given entity.
     *
     * @param y the host entity color
     * @return the actual color to use
     */
    public EntityColor resolveFillColor(EntityColor y)
    {
        // A ByEntity fill takes the host's color, so a red entity with a ByEntity fill gives red;
        // a fill of any other type is returned unchanged.
        return fillColor.getColorType() == ColorType.ByEntity ? y : fillColor;
    }

    public Angle getStartAngle()
    {
        return startAngle;
    }

    public Angle getEndAngle()
    {
        return endAngle;
    }

    private static final StyleElement[] NO_ELEMENTS = {};

    public StyleElement[] getElements()
    {
        // Every call builds a new array, so sorting or changing the array leaves the stored list
        // unchanged.
        return elements == null ? null : elements.toArray(NO_ELEMENTS);
    }

    public int elementCount()
    {
        return elements == null ? 0 : elements.size();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFlags(FlagSet<MLineFlag> flags)
    {
        this.flags = flags;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFillColorSetting(EntityColor fillColor)
    {
        this.fillColor = fillColor;
    }

    public void setStartAngle(Angle startAngle)
    {
        this.startAngle = startAngle;
    }

    public void setEndAngle(Angle endAngle)
    {
        this.endAngle = endAngle;
    }

    public StyleElement[] getSortedElements()
    {
        StyleElement[] rc = getElements();
        if (rc != null)
        {
            // Only the copy is sorted, so write keeps emitting the elements in the order they were
            // read.
            Arrays.sort(rc, OFFSET_ORDER);
        }
        return rc;
    }

    @Override
    public void accept(DbVisitor v)
    {
        v.visit(this);
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Substantial;
    }

    /**
     * Gets the properties to be masked out if the name should be
     * kept private
     */
    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        // Adds the name and the complex shape to the default set of properties to mask.
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name, PrivacyLeakFlags.ComplexShape);
    }

    protected DbEntity createObject(Document document)
    {
        return createEmpty(document);
    }

    @Override
    public DbEntity cloneInto(Document document)
    {
        // Returns the style of the same name that already exists in the target document, instead
        // of a copy of this one.
        return findStyle(document);
    }
}
