/*
 * A VIEW table entry that adds its height, width, center and camera-plot flag to the view state
 * that ViewRecord holds, such as direction, target, lens, clipping and UCS. Reading handles its
 * own groups and passes every other code up to ViewRecord. Writing puts the fields out in a fixed
 * group order, with some groups gated by file version. Cloning into another document looks up a
 * view by name instead of copying this one.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.ReadContext;

/**
 * An entry of the VIEW table: a named view with its size, the point looked at, the viewing
 * direction and optionally its own user coordinate system.
 */
public class View extends ViewRecord<View>
{
    /**
     * Defaults of 1.0 give a view a non-zero size even when groups 40 and 41 are never read.
     */
    private double height = 1.0;
    private double width = 1.0;
    private Point2 center = Point2.ORIGIN;
    private boolean cameraPlottable;

    /**
     * Ctor.
     *
     * @param name the name of the view
     * @param doc  the owning document
     */
    public View(final String name, final Document doc)
    {
        super(name, doc, "VIEW", "AcDbViewTableRecord");
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        // The superclass copies the shared view fields first; the cast fails with a
        // ClassCastException if the source is not a View.
        super.copyFrom(source, session);
        final View other = (View) source;
        this.height = other.height;
        this.width = other.width;
        this.center = other.center;
        this.cameraPlottable = other.cameraPlottable;
    }

    public void setHeight(final double height)
    {
        this.height = height;
    }

    public void setWidth(final double width)
    {
        this.width = width;
    }

    /**
     * @param center the center of the view in display coordinates
     */
    public void setCenter(final Point2 center)
    {
        this.center = center;
    }

    /**
     * This sets a ViewRecord field that only writeUcs writes, so it reaches the output only when
     * ucsEnabled is set and the version is at least R2000.
     */
    public void setUcsElevation(final double ucsElevation)
    {
        this.ucsElevation = ucsElevation;
    }

    /**
     * @param cameraPlottable whether the camera of the view is plotted
     */
    public void setCameraPlottable(final boolean cameraPlottable)
    {
        this.cameraPlottable = cameraPlottable;
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context)
    {
        switch (code)
        {
        case 40:
            height = value;
            return true;
        case 41:
            width = value;
            return true;
        // Each coordinate group passes the current point and its code to AxisOffsets, so the point
        // is built up one group at a time.
        case 10:
        case 20:
            center = AxisOffsets.applyOffset(center, code, value);
            return true;
        case 11:
        case 21:
        case 31:
            direction = AxisOffsets.applyOffset(direction, code, value);
            return true;
        case 12:
        case 22:
        case 32:
            target = AxisOffsets.applyOffset(target, code, value);
            return true;
        case 50:
            // The group holds degrees.
            twistAngle = Angle.ofDegrees(value);
            return true;
        default:
            return super.readDouble(code, value, context);
        }
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        switch (code)
        {
        case 72:
            // Any non-zero short counts as enabled.
            ucsEnabled = value != 0;
            return true;
        case 73:
            cameraPlottable = value != 0;
            return true;
        default:
            return super.readShort(code, value, context);
        }
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeHeader(writer);
        writer.write(40, height);
        writer.write(10, center);
        writer.write(41, width);
        writer.write(11, direction);
        writer.write(12, target);
        writeLensAndClips(writer);
        writer.write(50, twistAngle);
        writer.write(71, statusFlags);
        // Older versions get no render mode, UCS flag or UCS data, so those fields are dropped on
        // write; group 73 also needs R2007.
        if (writer.getVersion().isAtLeast(DocumentVersion.R2000))
        {
            writer.write(281, renderMode.ordinal());
            writer.write(72, ucsEnabled ? 1 : 0);
            if (writer.getVersion().isAtLeast(DocumentVersion.R2007))
            {
                writer.write(73, cameraPlottable ? 1 : 0);
            }
            if (ucsEnabled)
            {
                writeUcs(writer);
            }
        }
        // The remaining data goes last, after every group of the entry.
        writeAll(writer);
    }

    @Override
    protected View createEmpty(final Document doc)
    {
        // The empty name is filled in later, when the record is read or copied.
        return new View("", doc);
    }

    /**
     * The view of the same name in the target document, if there is one.
     */
    @Override
    public View cloneInto(final Document target)
    {
        return target.getSymbolTables().findView(getName());
    }
}
