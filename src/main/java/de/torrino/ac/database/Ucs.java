package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * An entry of the UCS table: a named user coordinate system, given by its origin and the
 * directions of its X and Y axes.
 */
public class Ucs extends Table<Ucs>
{
    private Point3 origin = Point3.ORIGIN;
    private Vector3 xAxis = Vector3.X_AXIS;
    private Vector3 yAxis = Vector3.Y_AXIS;
    private double elevation;
    /**
     * The UCS the orthographic variants of this one are based on.
     */
    private Ucs baseUcs;
    private Ucs parentUcs;

    /**
     * Ctor.
     *
     * @param name the name of the coordinate system
     * @param doc  the owning document
     */
    public Ucs(final String name, final Document doc)
    {
        super(name, doc);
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
        this.baseUcs = cloneWithMode(other.baseUcs, session, CloneMode.SharedCreate, u -> this.baseUcs = u);
        this.parentUcs = cloneWithMode(other.parentUcs, session, CloneMode.SharedCreate, u -> this.parentUcs = u);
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

    /**
     * @param baseUcs the coordinate system the orthographic variants are based on
     */
    public void setBaseUcs(final Ucs baseUcs)
    {
        this.baseUcs = baseUcs;
    }

    /**
     * @param parentUcs the parent coordinate system
     */
    public void setParentUcs(final Ucs parentUcs)
    {
        this.parentUcs = parentUcs;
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
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 346)
        {
            final long handle = ObjectHandle.parseHandleOrZero(value);
            if (handle != 0)
            {
                context.resolveHandle(handle, h -> baseUcs = h.getObject(Ucs.class));
            }
            return true;
        }
        return super.readString(code, value, context);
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

    @Override
    protected Ucs cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final Ucs existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "UCS";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbUCSTableRecord";
    }

    /**
     * Coordinate systems exist in every version.
     */
    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return true;
    }

    /**
     * No visitor looks at coordinate systems.
     */
    @Override
    public void accept(final TableVisitor<?> visitor)
    {
    }

    @Override
    public boolean validate(final TableVisitor<?> visitor)
    {
        return true;
    }

    /**
     * A missing coordinate system changes no geometry.
     */
    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }

    /**
     * The entry holds a name.
     */
    @Override
    public FlagSet<PrivacyLeakFlags> getContentType()
    {
        return FlagSet.of(PrivacyLeakFlags.Name);
    }
}
