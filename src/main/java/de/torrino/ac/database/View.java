package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * An entry of the VIEW table: a named view with its size, the point looked at, the viewing
 * direction and optionally its own user coordinate system.
 */
public class View extends Table<View>
{
    private double height = 1.0;
    private double width = 1.0;
    private Point2 center = Point2.ORIGIN;
    private Point3 target = Point3.ORIGIN;
    private Vector3 direction = Vector3.Z_AXIS;
    private Angle twistAngle = Angle.ZERO_RADIANS;
    private double lensLength = 50.0;
    private double frontClip;
    private double backClip;
    private FlagSet<ViewportStatusFlag> statusFlags = ViewportStatusFlag.CLASS_SET;
    private ViewportRenderMode renderMode = ViewportRenderMode.Optimized2D;
    private boolean ucsEnabled;
    private Point3 ucsOrigin = Point3.ORIGIN;
    private Vector3 ucsXAxis = Vector3.X_AXIS;
    private Vector3 ucsYAxis = Vector3.Y_AXIS;
    private double ucsElevation;
    private OrthoType orthoType = OrthoType.None;
    private boolean cameraPlottable;
    /**
     * The UCS an orthographic UCS of the view is based on.
     */
    private Ucs baseUcs;
    /**
     * The named UCS of the view.
     */
    private Ucs parentUcs;

    /**
     * Ctor.
     *
     * @param name the name of the view
     * @param doc  the owning document
     */
    public View(final String name, final Document doc)
    {
        super(name, doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final View other = (View) source;
        this.height = other.height;
        this.width = other.width;
        this.center = other.center;
        this.target = other.target;
        this.direction = other.direction;
        this.twistAngle = other.twistAngle;
        this.lensLength = other.lensLength;
        this.frontClip = other.frontClip;
        this.backClip = other.backClip;
        this.statusFlags = other.statusFlags;
        this.renderMode = other.renderMode;
        this.ucsEnabled = other.ucsEnabled;
        this.ucsOrigin = other.ucsOrigin;
        this.ucsXAxis = other.ucsXAxis;
        this.ucsYAxis = other.ucsYAxis;
        this.ucsElevation = other.ucsElevation;
        this.orthoType = other.orthoType;
        this.cameraPlottable = other.cameraPlottable;
        this.baseUcs = cloneWithMode(other.baseUcs, session, CloneMode.SharedCreate, u -> this.baseUcs = u);
        this.parentUcs = cloneWithMode(other.parentUcs, session, CloneMode.SharedCreate, u -> this.parentUcs = u);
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
     * @param target the point looked at
     */
    public void setTarget(final Point3 target)
    {
        this.target = target;
    }

    /**
     * @param direction the direction from the target to the camera
     */
    public void setDirection(final Vector3 direction)
    {
        this.direction = direction;
    }

    public void setTwistAngle(final Angle twistAngle)
    {
        this.twistAngle = twistAngle;
    }

    public void setLensLength(final double lensLength)
    {
        this.lensLength = lensLength;
    }

    public void setFrontClip(final double frontClip)
    {
        this.frontClip = frontClip;
    }

    public void setBackClip(final double backClip)
    {
        this.backClip = backClip;
    }

    /**
     * @param statusFlags the view mode: perspective, clipping and their options
     */
    public void setStatusFlags(final FlagSet<ViewportStatusFlag> statusFlags)
    {
        this.statusFlags = statusFlags;
    }

    public void setRenderMode(final ViewportRenderMode renderMode)
    {
        this.renderMode = renderMode;
    }

    /**
     * @param ucsEnabled whether the view has its own coordinate system
     */
    public void setUcsEnabled(final boolean ucsEnabled)
    {
        this.ucsEnabled = ucsEnabled;
    }

    public void setUcsOrigin(final Point3 ucsOrigin)
    {
        this.ucsOrigin = ucsOrigin;
    }

    public void setUcsXAxis(final Vector3 ucsXAxis)
    {
        this.ucsXAxis = ucsXAxis;
    }

    public void setUcsYAxis(final Vector3 ucsYAxis)
    {
        this.ucsYAxis = ucsYAxis;
    }

    public void setUcsElevation(final double ucsElevation)
    {
        this.ucsElevation = ucsElevation;
    }

    public void setOrthoType(final OrthoType orthoType)
    {
        this.orthoType = orthoType;
    }

    /**
     * @param cameraPlottable whether the camera of the view is plotted
     */
    public void setCameraPlottable(final boolean cameraPlottable)
    {
        this.cameraPlottable = cameraPlottable;
    }

    public void setBaseUcs(final Ucs baseUcs)
    {
        this.baseUcs = baseUcs;
    }

    public void setParentUcs(final Ucs parentUcs)
    {
        this.parentUcs = parentUcs;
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
        case 42:
            lensLength = value;
            return true;
        case 43:
            frontClip = value;
            return true;
        case 44:
            backClip = value;
            return true;
        case 50:
            twistAngle = Angle.ofDegrees(value);
            return true;
        case 110:
        case 120:
        case 130:
            ucsOrigin = AxisOffsets.applyOffset(ucsOrigin, code, value);
            return true;
        case 111:
        case 121:
        case 131:
            ucsXAxis = AxisOffsets.applyOffset(ucsXAxis, code, value);
            return true;
        case 112:
        case 122:
        case 132:
            ucsYAxis = AxisOffsets.applyOffset(ucsYAxis, code, value);
            return true;
        case 146:
            ucsElevation = value;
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
        case 71:
            statusFlags = ViewportStatusFlag.ofFlag(value);
            return true;
        case 72:
            ucsEnabled = value != 0;
            return true;
        case 73:
            cameraPlottable = value != 0;
            return true;
        case 79:
            orthoType = OrthoType.fromCode(value);
            return true;
        case 281:
            renderMode = ViewportRenderMode.fromValue(value);
            return true;
        default:
            return super.readShort(code, value, context);
        }
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        switch (code)
        {
        case 345:
        case 346:
        {
            final long handle = ObjectHandle.parseHandleOrZero(value);
            if (handle != 0)
            {
                if (code == 345)
                {
                    context.resolveHandle(handle, h -> parentUcs = h.getObject(Ucs.class));
                }
                else
                {
                    context.resolveHandle(handle, h -> baseUcs = h.getObject(Ucs.class));
                }
            }
            return true;
        }
        default:
            return super.readString(code, value, context);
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
        writer.write(42, lensLength);
        writer.write(43, frontClip);
        writer.write(44, backClip);
        writer.write(50, twistAngle);
        writer.write(71, statusFlags);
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
                writer.write(110, ucsOrigin);
                writer.write(111, ucsXAxis);
                writer.write(112, ucsYAxis);
                writer.write(79, orthoType.ordinal());
                writer.write(146, ucsElevation);
                writer.write(345, parentUcs, false);
                writer.write(346, baseUcs, false);
            }
        }
        writeAll(writer);
    }

    @Override
    protected View createEmpty(final Document doc)
    {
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

    @Override
    protected View cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final View existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "VIEW";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbViewTableRecord";
    }

    /**
     * Views exist in every version.
     */
    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return true;
    }

    /**
     * No visitor looks at views.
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
     * A missing view changes no geometry.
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
