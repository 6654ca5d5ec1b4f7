package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * An entry of the UCS table: a named user coordinate system, given by its origin and the
 * directions of its X and Y axes.
 */
public class Ucs extends UcsLinkedRecord<Ucs>
{
    private Point3 origin = Point3.ORIGIN;
    private Vector3 xAxis = Vector3.X_AXIS;
    private Vector3 yAxis = Vector3.Y_AXIS;
    private double elevation;

    /**
     * Ctor.
     *
     * @param name the name of the coordinate system
     * @param doc  the owning document
     */
    public Ucs(final String name, final Document doc)
    {
        super(name, doc, "UCS", "AcDbUCSTableRecord");
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final Ucs other = (Ucs) source;
        this.origin = other.origin;
        this.xAxis = other.xAxis;
        this.yAxis = other.yAxis;
        this.elevation = other.elevation;
    }

    /**
     * @param origin the origin of the coordinate system
     */
    public void setOrigin(final Point3 origin)
    {
        this.origin = origin;
    }

    /**
     * @param xAxis the direction of the X axis
     */
    public void setXAxis(final Vector3 xAxis)
    {
        this.xAxis = xAxis;
    }

    /**
     * @param yAxis the direction of the Y axis
     */
    public void setYAxis(final Vector3 yAxis)
    {
        this.yAxis = yAxis;
    }

    /**
     * @param elevation the elevation of the XY plane
     */
    public void setElevation(final double elevation)
    {
        this.elevation = elevation;
    }


    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context)
    {
        switch (code)
        {
        case 10:
        case 20:
        case 30:
            origin = AxisOffsets.applyOffset(origin, code, value);
            return true;
        case 11:
        case 21:
        case 31:
            xAxis = AxisOffsets.applyOffset(xAxis, code, value);
            return true;
        case 12:
        case 22:
        case 32:
            yAxis = AxisOffsets.applyOffset(yAxis, code, value);
            return true;
        case 146:
            elevation = value;
            return true;
        default:
            return super.readDouble(code, value, context);
        }
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeHeader(writer);
        writer.write(10, origin);
        writer.write(11, xAxis);
        writer.write(12, yAxis);
        if (writer.getVersion().isAtLeast(DocumentVersion.R2000))
        {
            writer.write(79, 0);
            writer.write(146, elevation);
            writer.write(346, baseUcs, false);
        }
        writeAll(writer);
    }

    @Override
    protected Ucs createEmpty(final Document doc)
    {
        return new Ucs("", doc);
    }

    /**
     * The coordinate system of the same name in the target document, if there is one.
     */
    @Override
    public Ucs cloneInto(final Document target)
    {
        return target.getSymbolTables().findUcs(getName());
    }
}
