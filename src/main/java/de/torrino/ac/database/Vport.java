/*
 * Holds one VPORT table record and moves it between DXF groups and fields. readDouble and
 * readShort each take one group code per call and hand unknown codes to ViewRecord, and write
 * emits the groups in a fixed order with version-dependent parts. Points arrive as one coordinate
 * per group, so each point is assembled over several calls. Direction, target, twist, UCS flag and
 * render mode are inherited fields that are read and written here by code. Copying into another
 * document reuses a same-named viewport found there.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

import unnamed.Coordinates2D;
import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.ReadContext;
import unnamed.Vector2;

/**
 * An entry of the VPORT table: a tiled viewport of model space with its area on the screen, its
 * view and its drawing aids (snap, grid, UCS icon). The viewport named {@code *Active} is the
 * current one.
 */
public class Vport extends ViewRecord<Vport>
{
    /**
     * With lowerLeft at the origin and upperRight at (1, 1), a new viewport covers the whole 0..1
     * screen area that the setters describe.
     */
    private Point2 lowerLeft = Point2.ORIGIN;
    private Point2 upperRight = Point2.of(1, 1);
    private Point2 viewCenter = Point2.ORIGIN;
    private Point2 snapBase = Point2.ORIGIN;
    private Vector2 snapSpacing = Vector2.ZERO;
    private Vector2 gridSpacing = Vector2.ZERO;
    /**
     * Height 1 and aspect ratio 1 give a square view, one unit wide and high, until a file sets
     * them.
     */
    private double viewHeight = 1.0;
    private double aspectRatio = 1.0;
    private Angle snapRotation = Angle.ZERO_RADIANS;
    private int circleZoom;
    private boolean fastZoom;
    private FlagSet<Visibility> visibility = Visibility.NONE;
    private boolean snapOn;
    private boolean gridOn;
    private ViewStyle viewStyle = ViewStyle.Standard;
    /**
     * The isometric plane of the snap.
     */
    private FlagSet<Anchor> iconAnchor = Anchor.of(0);

    /**
     * Ctor.
     *
     * @param name the name of the viewport
     * @param doc  the owning document
     */
    public Vport(final String name, final Document doc)
    {
        super(name, doc, "VPORT", "AcDbViewportTableRecord");
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        // The cast throws ClassCastException for a source of any other type. Fields are assigned,
        // not copied, so the clone refers to the same point, vector, angle and flag set instances
        // as the source.
        final Vport other = (Vport) source;
        this.lowerLeft = other.lowerLeft;
        this.upperRight = other.upperRight;
        this.viewCenter = other.viewCenter;
        this.snapBase = other.snapBase;
        this.snapSpacing = other.snapSpacing;
        this.gridSpacing = other.gridSpacing;
        this.viewHeight = other.viewHeight;
        this.aspectRatio = other.aspectRatio;
        this.snapRotation = other.snapRotation;
        this.circleZoom = other.circleZoom;
        this.fastZoom = other.fastZoom;
        this.visibility = other.visibility;
        this.snapOn = other.snapOn;
        this.gridOn = other.gridOn;
        this.viewStyle = other.viewStyle;
        this.iconAnchor = other.iconAnchor;
    }

    private static Point2 toPoint(final Coordinates2D c)
    {
        // Builds a new Point2 from the coordinates, so the setters never keep the caller's
        // Coordinates2D object itself.
        return Point2.of(c.getX(), c.getY());
    }

    /**
     * @param lowerLeft the lower left corner on the screen, 0..1
     */
    public void setLowerLeft(final Coordinates2D lowerLeft)
    {
        this.lowerLeft = toPoint(lowerLeft);
    }

    /**
     * @param upperRight the upper right corner on the screen, 0..1
     */
    public void setUpperRight(final Coordinates2D upperRight)
    {
        this.upperRight = toPoint(upperRight);
    }

    /**
     * @param viewCenter the center of the view in display coordinates
     */
    public void setViewCenter(final Coordinates2D viewCenter)
    {
        this.viewCenter = toPoint(viewCenter);
    }

    public void setSnapBase(final Coordinates2D snapBase)
    {
        this.snapBase = toPoint(snapBase);
    }

    public void setSnapSpacing(final Vector2 snapSpacing)
    {
        this.snapSpacing = snapSpacing;
    }

    public void setGridSpacing(final Vector2 gridSpacing)
    {
        this.gridSpacing = gridSpacing;
    }

    public void setViewHeight(final double viewHeight)
    {
        this.viewHeight = viewHeight;
    }

    /**
     * @param aspectRatio the width of the view divided by its height
     */
    public void setAspectRatio(final double aspectRatio)
    {
        this.aspectRatio = aspectRatio;
    }

    public void setSnapRotation(final Angle snapRotation)
    {
        this.snapRotation = snapRotation;
    }

    /**
     * @param circleZoom the zoom percentage of circles
     */
    public void setCircleZoom(final int circleZoom)
    {
        this.circleZoom = circleZoom;
    }

    public void setFastZoom(final boolean fastZoom)
    {
        this.fastZoom = fastZoom;
    }

    /**
     * @param visibility the display of the UCS icon: shown, at the origin
     */
    public void setVisibility(final FlagSet<Visibility> visibility)
    {
        this.visibility = visibility;
    }

    public void setSnapOn(final boolean snapOn)
    {
        this.snapOn = snapOn;
    }

    public void setGridOn(final boolean gridOn)
    {
        this.gridOn = gridOn;
    }

    /**
     * @param viewStyle the snap style
     */
    public void setViewStyle(final ViewStyle viewStyle)
    {
        this.viewStyle = viewStyle;
    }

    /**
     * @param iconAnchor the isometric plane of the snap
     */
    public void setIconAnchor(final FlagSet<Anchor> iconAnchor)
    {
        this.iconAnchor = iconAnchor;
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context)
    {
        // Each point arrives as separate groups, one coordinate per group. applyOffset replaces
        // only the coordinate selected by the code and keeps the others, so a point is complete
        // once all its codes have been read, in any order. Returning true marks the group as
        // consumed.
        switch (code)
        {
        case 10:
        case 20:
            lowerLeft = AxisOffsets.applyOffset(lowerLeft, code, value);
            return true;
        case 11:
        case 21:
            upperRight = AxisOffsets.applyOffset(upperRight, code, value);
            return true;
        case 12:
        case 22:
            viewCenter = AxisOffsets.applyOffset(viewCenter, code, value);
            return true;
        case 13:
        case 23:
            snapBase = AxisOffsets.applyOffset(snapBase, code, value);
            return true;
        case 14:
        case 24:
            // Spacings are vectors, so the axis is taken from the code with axisOf and set with
            // withCoordinate instead of applyOffset.
            snapSpacing = snapSpacing.withCoordinate(AxisOffsets.axisOf(code), value);
            return true;
        case 15:
        case 25:
            gridSpacing = gridSpacing.withCoordinate(AxisOffsets.axisOf(code), value);
            return true;
        case 16:
        case 26:
        // Direction and target take a third code (36, 37), so they are built from three
        // coordinates, where the screen points use two.
        case 36:
            direction = AxisOffsets.applyOffset(direction, code, value);
            return true;
        case 17:
        case 27:
        case 37:
            target = AxisOffsets.applyOffset(target, code, value);
            return true;
        case 40:
        // Both codes are accepted whatever the file version, and if a file holds both, the later
        // group wins; write uses 45 from R2007 on and 40 before.
        case 45:
            // 45 in newer versions, 40 in older ones
            viewHeight = value;
            return true;
        case 41:
            aspectRatio = value;
            return true;
        case 50:
            // Groups 50 and 51 are in degrees and are turned into Angle values here.
            snapRotation = Angle.ofDegrees(value);
            return true;
        case 51:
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
            circleZoom = value;
            return true;
        case 73:
            // Any nonzero value turns the setting on, and write emits 1 or 0, so a stored 2 comes
            // back as 1.
            fastZoom = value != 0;
            return true;
        case 74:
            visibility = Visibility.fromMask(value);
            return true;
        case 75:
            snapOn = value != 0;
            return true;
        case 76:
            gridOn = value != 0;
            return true;
        case 77:
            // Nonzero means isometric. write emits viewStyle.ordinal(), which is 0 for Standard
            // and 1 for Isometric, so the order of the ViewStyle constants must stay as it is.
            viewStyle = value != 0 ? ViewStyle.Isometric : ViewStyle.Standard;
            return true;
        case 78:
            iconAnchor = Anchor.of(value);
            return true;
        case 65:
            // Code 65 is read in any version but written only from R2000 on.
            ucsEnabled = value != 0;
            return true;
        default:
            return super.readShort(code, value, context);
        }
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeHeader(writer);
        writer.write(10, lowerLeft);
        writer.write(11, upperRight);
        writer.write(12, viewCenter);
        writer.write(13, snapBase);
        writer.write(14, snapSpacing);
        writer.write(15, gridSpacing);
        writer.write(16, direction);
        writer.write(17, target);
        writer.write(writer.getVersion().isAtLeast(DocumentVersion.R2007) ? 45 : 40, viewHeight);
        writer.write(41, aspectRatio);
        writeLensAndClips(writer);
        writer.write(50, snapRotation);
        writer.write(51, twistAngle);
        writer.write(71, statusFlags);
        writer.write(72, circleZoom);
        writer.write(73, fastZoom ? 1 : 0);
        writer.write(74, visibility);
        writer.write(75, snapOn ? 1 : 0);
        writer.write(76, gridOn ? 1 : 0);
        writer.write(77, viewStyle.ordinal());
        writer.write(78, iconAnchor);
        // Render mode, the UCS flag and the UCS groups are written only from R2000 on, so a file
        // written here for an older version carries none of them.
        if (writer.getVersion().isAtLeast(DocumentVersion.R2000))
        {
            writer.write(281, renderMode.ordinal());
            writer.write(65, ucsEnabled ? 1 : 0);
            writeUcs(writer);
        }
        writeAll(writer);
    }

    @Override
    protected Vport createEmpty(final Document doc)
    {
        return new Vport("", doc);
    }

    /**
     * The viewport of the same name in the target document, if there is one.
     */
    @Override
    public Vport cloneInto(final Document target)
    {
        // The lookup goes by name only, so a viewport of that name in the target stands for this
        // one whatever its settings. When none exists, the result is whatever findVport returns
        // for a missing name.
        return target.getSymbolTables().findVport(getName());
    }
}
