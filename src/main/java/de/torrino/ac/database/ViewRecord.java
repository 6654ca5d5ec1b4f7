package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * Base of the table entries that hold a view (VIEW, VPORT): the point looked at, the viewing
 * direction, lens and clipping, the view mode and optionally an own user coordinate system. The
 * groups both read alike are handled here; the others, and the order of writing, by the entries.
 *
 * @param <T> the concrete entry type
 */
abstract class ViewRecord<T extends ViewRecord<T>> extends UcsLinkedRecord<T>
{
    Vector3 direction = Vector3.Z_AXIS;
    Point3 target = Point3.ORIGIN;
    double lensLength = 50.0;
    double frontClip;
    double backClip;
    Angle twistAngle = Angle.ZERO_RADIANS;
    FlagSet<ViewportStatusFlag> statusFlags = ViewportStatusFlag.CLASS_SET;
    ViewportRenderMode renderMode = ViewportRenderMode.Optimized2D;
    boolean ucsEnabled;
    Point3 ucsOrigin = Point3.ORIGIN;
    Vector3 ucsXAxis = Vector3.X_AXIS;
    Vector3 ucsYAxis = Vector3.Y_AXIS;
    double ucsElevation;
    OrthoType orthoType = OrthoType.None;

    ViewRecord(final String name, final Document doc, final String dxfName, final String subclassMarker)
    {
        super(name, doc, dxfName, subclassMarker);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final ViewRecord<?> other = (ViewRecord<?>) source;
        this.direction = other.direction;
        this.target = other.target;
        this.lensLength = other.lensLength;
        this.frontClip = other.frontClip;
        this.backClip = other.backClip;
        this.twistAngle = other.twistAngle;
        this.statusFlags = other.statusFlags;
        this.renderMode = other.renderMode;
        this.ucsEnabled = other.ucsEnabled;
        this.ucsOrigin = other.ucsOrigin;
        this.ucsXAxis = other.ucsXAxis;
        this.ucsYAxis = other.ucsYAxis;
        this.ucsElevation = other.ucsElevation;
        this.orthoType = other.orthoType;
    }

    /**
     * @param direction the direction from the target to the camera
     */
    public void setDirection(final Vector3 direction)
    {
        this.direction = direction;
    }

    /**
     * @param target the point looked at
     */
    public void setTarget(final Point3 target)
    {
        this.target = target;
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
     * @param ucsEnabled whether the entry has its own coordinate system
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

    public void setOrthoType(final OrthoType orthoType)
    {
        this.orthoType = orthoType;
    }

    /**
     * Reads lens (42), clipping (43, 44) and the own coordinate system (110 to 132, 146).
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context)
    {
        switch (code)
        {
        case 42:
            lensLength = value;
            return true;
        case 43:
            frontClip = value;
            return true;
        case 44:
            backClip = value;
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

    /**
     * Reads the view mode (71), the orthographic type (79) and the render mode (281).
     */
    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        switch (code)
        {
        case 71:
            statusFlags = ViewportStatusFlag.ofFlag(value);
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

    /**
     * Reads the named UCS (345); the base UCS (346) is read by the superclass.
     */
    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 345)
        {
            return resolveUcs(value, context, u -> parentUcs = u);
        }
        return super.readString(code, value, context);
    }

    /**
     * Writes lens and clipping (42, 43, 44).
     *
     * @param writer the DXF output
     */
    void writeLensAndClips(final DxfWriter writer)
    {
        writer.write(42, lensLength);
        writer.write(43, frontClip);
        writer.write(44, backClip);
    }

    /**
     * Writes the own coordinate system (110, 111, 112, 79, 146) and the named and base UCS (345,
     * 346).
     *
     * @param writer the DXF output
     */
    void writeUcs(final DxfWriter writer)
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
