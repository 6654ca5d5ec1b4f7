package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Base class of the styles of drawing views (detail and section view styles): the groups of the
 * subclass {@code AcDbModelDocViewStyle} that all of them share.
 *
 * @param <T> the concrete style type
 */
public abstract class DocViewStyle<T extends DocViewStyle<T>> extends NamedDocObject<T>
{
    private short displayFlags;
    private boolean plotEnabled;
    private String styleDescription = "";
    private int displayMode;

    /**
     * Ctor.
     *
     * @param doc       the owning document
     * @param styleName the name of the style
     */
    protected DocViewStyle(final Document doc, final String styleName)
    {
        super(styleName, doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final DocViewStyle<?> other = (DocViewStyle<?>) source;
        this.displayFlags = other.displayFlags;
        this.plotEnabled = other.plotEnabled;
        this.styleDescription = other.styleDescription;
        this.displayMode = other.displayMode;
    }

    public void setDisplayFlags(final short displayFlags)
    {
        this.displayFlags = displayFlags;
    }

    /**
     * @param plotEnabled whether views of the style are plotted
     */
    public void setPlotEnabled(final boolean plotEnabled)
    {
        this.plotEnabled = plotEnabled;
    }

    public void setStyleDescription(final String styleDescription)
    {
        this.styleDescription = styleDescription;
    }

    public void setDisplayMode(final int displayMode)
    {
        this.displayMode = displayMode;
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        if (context.isSubclass("AcDbModelDocViewStyle"))
        {
            switch (code)
            {
            case 70:
                displayFlags = value;
                return true;
            case 290:
                plotEnabled = value != 0;
                return true;
            default:
                break;
            }
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context)
    {
        if (code == 90 && context.isSubclass("AcDbModelDocViewStyle"))
        {
            displayMode = value;
            return true;
        }
        return super.readInt(code, value, context);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (context.isSubclass("AcDbModelDocViewStyle"))
        {
            switch (code)
            {
            case 3:
                rename(value);
                return true;
            case 300:
                styleDescription = value;
                return true;
            default:
                break;
            }
        }
        return super.readString(code, value, context);
    }

    /**
     * Writes the groups all view styles share; subclasses add theirs after these.
     *
     * @param writer the DXF output
     */
    public void writeBody(final DxfWriter writer)
    {
        writeWithHeader(writer, false);
        writeSubclassMarker(writer, "AcDbModelDocViewStyle");
        writer.write(70, displayFlags);
        writer.write(3, getName());
        writer.write(290, plotEnabled);
        writer.write(300, styleDescription);
        writer.writeInt(90, displayMode);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeBody(writer);
        writeAll(writer);
    }

    /**
     * Whether the document holds a view style of the given name.
     *
     * @param name the name
     * @return {@code true} if there is such a style
     */
    public abstract boolean containsName(String name);
}
