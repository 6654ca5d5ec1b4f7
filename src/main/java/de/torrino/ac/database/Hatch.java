package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.Transform;
import unnamed.TransformFactory;

/**
 * A HATCH entity: an area given by boundary paths, filled solid, with a gradient or with a
 * pattern of lines. The boundaries lie in the plane of the entity's coordinate system at the
 * height of its elevation point.
 */
public class Hatch extends EntityBase<Hatch> {
    private HatchGradient gradientInfo;
    private Point3 elevation;
    private String patternName;
    private boolean solidFill;
    private boolean associative;
    private final List<BoundaryItem> boundaries = new ArrayList<>();
    private IslandStyle hatchStyle;
    private PatternType patternType;
    private Angle patternAngle;
    private double patternScale = 1.0;
    private boolean patternDouble;
    private final List<PlotWindow> patternLines = new ArrayList<>();
    private double pixelSize;
    private final List<Point2> seedPoints = new ArrayList<>();

    /**
     * @param doc the owning document
     */
    public Hatch(final Document doc) {
        super(doc);
    }

    /**
     * Returns the gradient settings, creating them (as a solid, non-gradient fill) on first use.
     *
     * @return the gradient settings
     */
    public HatchGradient ensureGradientInfo() {
        if (gradientInfo == null) {
            gradientInfo = new HatchGradient(this, true);
        }
        return gradientInfo;
    }

    /**
     * @param elevation the elevation point (only its Z value counts)
     */
    public void setElevation(final Point3 elevation) {
        this.elevation = elevation;
    }

    /**
     * @param patternName the name of the fill pattern
     */
    public void setPatternName(final String patternName) {
        this.patternName = patternName;
    }

    /**
     * @return whether the hatch is filled solid (rather than with a pattern)
     */
    public boolean isSolidFill() {
        return solidFill;
    }

    /**
     * @param solidFill whether the hatch is filled solid (rather than with a pattern)
     */
    public void setSolidFill(final boolean solidFill) {
        this.solidFill = solidFill;
    }

    /**
     * @param associative whether the hatch follows changes of its boundary objects
     */
    public void setAssociative(final boolean associative) {
        this.associative = associative;
    }

    /**
     * @param boundary a boundary path to add
     */
    public void addBoundary(final BoundaryItem boundary) {
        boundaries.add(boundary);
    }

    /**
     * @param hatchStyle how islands inside the outer boundary are filled
     */
    public void setHatchStyle(final IslandStyle hatchStyle) {
        this.hatchStyle = hatchStyle;
    }

    /**
     * @param patternType where the pattern comes from (predefined, user defined, custom)
     */
    public void setPatternType(final PatternType patternType) {
        this.patternType = patternType;
    }

    /**
     * @param patternAngle the angle of the pattern
     */
    public void setPatternAngle(final Angle patternAngle) {
        this.patternAngle = patternAngle;
    }

    /**
     * @param patternScale the scale (or spacing) of the pattern
     */
    public void setPatternScale(final double patternScale) {
        this.patternScale = patternScale;
    }

    /**
     * @param patternDouble whether a user defined pattern is crossed by a second one at 90 degrees
     */
    public void setPatternDouble(final boolean patternDouble) {
        this.patternDouble = patternDouble;
    }

    /**
     * @param patternLine a line of the pattern definition
     */
    public void addPatternLine(final PlotWindow patternLine) {
        patternLines.add(patternLine);
    }

    /**
     * @param pixelSize the pixel size used to compute derived boundaries
     */
    public void setPixelSize(final double pixelSize) {
        this.pixelSize = pixelSize;
    }

    /**
     * @param seedPoint a point inside an area to fill
     */
    public void addSeedPoint(final Point2 seedPoint) {
        seedPoints.add(seedPoint);
    }

    /**
     * Hands the outline of a 2D shape to a sink: the shape is flattened into lines, every point
     * goes through the transform, and a closed subpath ends with its first point again.
     *
     * @param sink      receives the points
     * @param shape     the shape, in the plane z = 0
     * @param transform transformation from the shape's plane to sink coordinates
     */
    public static void emitShapePath(final Point3DSink sink, final Shape shape, final Transform transform) {
        final Rectangle2D bounds = shape.getBounds2D();
        // Curves are flattened to a thousandth of the shape's size.
        final double flatness = Math.max(bounds.getWidth(), bounds.getHeight()) / 1000.0;
        final double[] coords = new double[6];
        double startX = 0;
        double startY = 0;
        for (PathIterator it = shape.getPathIterator(null, flatness > 0 ? flatness : 1e-9); !it.isDone(); it.next()) {
            switch (it.currentSegment(coords)) {
            case PathIterator.SEG_MOVETO:
                startX = coords[0];
                startY = coords[1];
                sink.addPoint(transform.transformPoint(Point2.of(coords[0], coords[1])));
                break;
            case PathIterator.SEG_LINETO:
                sink.addPoint(transform.transformPoint(Point2.of(coords[0], coords[1])));
                break;
            case PathIterator.SEG_CLOSE:
                sink.addPoint(transform.transformPoint(Point2.of(startX, startY)));
                break;
            default:
                // A flattening iterator hands out no curve segments.
                break;
            }
        }
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    /**
     * Draws the boundary paths in the plane of the hatch.
     */
    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        Transform plane = transform.compose(TransformFactory.rotation(getExtrusion()));
        if (elevation != null && elevation.getZ() != 0.0) {
            plane = plane.compose(TransformFactory.translation(0.0, 0.0, elevation.getZ()));
        }
        for (BoundaryItem boundary : boundaries) {
            boundary.draw(sink, plane);
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.HATCH;
    }

    /**
     * @return "HATCH"
     */
    public String getDxfName() {
        return "HATCH";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbHatch";
    }

    @Override
    protected Hatch createEmpty(final Document doc) {
        return new Hatch(doc);
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    /**
     * Writes the hatch: elevation point (10), extrusion (210), pattern name (2), solid fill (70),
     * associativity (71), the boundary paths (91 and the paths), island style (75), pattern type
     * (76), for a pattern fill its angle (52), scale (41), double flag (77) and lines (78 and the
     * lines), the pixel size (47), the seed points (98 and the points) and the gradient.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.writePoint(10, elevation != null ? elevation : Point3.ORIGIN);
        writer.writePoint(210, getExtrusion());
        writer.writeString(2, patternName != null ? patternName : "");
        writer.writeBoolean(70, solidFill);
        writer.writeBoolean(71, associative);
        writer.writeInt(91, boundaries.size());
        for (BoundaryItem boundary : boundaries) {
            boundary.write(writer);
        }
        // Island style codes are 0, 1 and 3, as read by IslandStyle.fromCode.
        final IslandStyle style = hatchStyle != null ? hatchStyle : IslandStyle.Normal;
        writer.writeShort(75, style == IslandStyle.Ignore ? 3 : style.ordinal());
        writer.writeShort(76, (patternType != null ? patternType : PatternType.Predefined).getValue());
        if (!solidFill) {
            writer.writeAngle(52, patternAngle != null ? patternAngle : Angle.ZERO_DEGREES);
            writer.writeDouble(41, patternScale);
            writer.writeBoolean(77, patternDouble);
            writer.writeShort(78, patternLines.size());
            for (PlotWindow line : patternLines) {
                line.write(writer);
            }
        }
        writer.writeDouble(47, pixelSize);
        writer.writeInt(98, seedPoints.size());
        for (Point2 seed : seedPoints) {
            writer.writePoint(10, seed);
        }
        if (gradientInfo != null) {
            gradientInfo.write(writer);
        }
        writeAll(writer);
    }
}
