/*
 * Models an ellipse as a center, a major-axis vector, an aspect ratio and start and end angles in
 * radians, and reads these from DXF groups 10 to 42. write emits the same values only for R13 and
 * later documents. Each setter compares against the current value and fires a property change only
 * on a real change, snapshotting mutable state before overwriting it. draw turns the shape into a
 * polyline through tessellate and, for a nonzero thickness, draws a second copy shifted along the
 * extrusion.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ModelAccessor;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.AngleUnit;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.PolynomialSolver;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Coordinates;
import unnamed.Coordinates;
import unnamed.Point3DImpl;
import unnamed.Point3DAlt;
import unnamed.MutablePoint;
import unnamed.Vector3;
import unnamed.TransformFactory;
import unnamed.Transform;
import unnamed.Basis;

/**
 * Class for Ellipses.
 */
public class Ellipse extends EntityBase<Ellipse> {
    /**
     * center and axisDir are mutable and are handed out directly by the getters, so a caller
     * holding them sees later changes; setters copy values into these same objects.
     */
    final private MutablePoint center = new MutablePoint();
    final private Basis axisDir = new Basis();
    /**
     * Stays 0 until group 40 or setAspectRatio supplies a value; with 0 the minor axis in
     * tessellate has zero length, so every point lies on the major-axis line.
     */
    private double aspectRatio = 0;
    /**
     * The defaults 0 to a full turn describe a closed, complete ellipse.
     */
    private Angle startAngle = Angle.ZERO_RADIANS;
    private Angle endAngle = Angle.FULL_TURN_RADIANS;

    public Ellipse(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        Ellipse other = (Ellipse) source;
        // Values are copied into this entity's own point and basis objects, so the copy does not
        // share them with the source.
        this.center.set((Coordinates) other.center);
        this.axisDir.set((Coordinates) other.axisDir);
        this.aspectRatio = other.aspectRatio;
        this.startAngle = other.startAngle;
        this.endAngle = other.endAngle;
    }

    @Override
    protected Ellipse createEmpty(Document doc) {
        return new Ellipse(doc);
    }

    @Override
    protected boolean supports(DocumentVersion targetVersion) {
        return false;
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        switch (groupCode) {
        case 10:
        case 20:
        case 30:
            // Groups 10, 20 and 30 are the x, y and z of the center; setCoordinate picks the
            // component from the group code.
            setCoordinate(center, groupCode, value);
            return true;
        case 11:
        case 21:
        case 31:
            // Groups 11, 21 and 31 set the matching component of the major-axis vector.
            axisDir.setComponent(AxisOffsets.axisOf(groupCode), value);
            return true;
        case 40:
            this.aspectRatio = value;
            break;
        case 41:
            // Start and end angles arrive in radians.
            this.startAngle = Angle.ofRadians(value);
            break;
        case 42:
            this.endAngle = Angle.ofRadians(value);
            break;
        default:
            return super.readDouble(groupCode, value, context);
        }
        return true;
    }

    @Override
    public <S> void accept(EntityVisitor<S> visitor, S xform) {
        visitor.visit(this, xform);
    }

    @Override
    public void accept(SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    public Point3 getCenter() {
        return center;
    }

    public void setCenter(Point3 pt) {
        if ( !TransformFactory.equal(pt, center) ) {
            // The old center is copied before the in-place update, because after set the field
            // already holds the new coordinates and could not serve as the old value.
            Point3DImpl old = new Point3DImpl(this.center);
            this.center.set((Coordinates) pt);
            firePropertyChange("ELLIPSE.center", old, pt);
        }
    }

    public Vector3 getAxisDir() {
        return axisDir;
    }

    public void setAxisDir(Vector3 axisDir) {
        if ( !TransformFactory.equal((Coordinates) axisDir, (Coordinates) this.axisDir) ) {
            Point3DAlt old = new Point3DAlt(this.axisDir);
            this.axisDir.set((Coordinates) axisDir);
            firePropertyChange("ELLIPSE.axisDir", old, axisDir);
        }
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double ratio) {
        // Exact double comparison; since NaN never equals itself, setting NaN fires a change on
        // every call.
        if ( ratio != this.aspectRatio ) {
            double old = this.aspectRatio;
            this.aspectRatio = ratio;
            firePropertyChange("ELLIPSE.aspectRatio", old, ratio);
        }
    }

    public Angle getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(Angle startAngle) {
        if ( !startAngle.equals(this.startAngle) ) {
            Angle old = this.startAngle;
            this.startAngle = startAngle;
            firePropertyChange("ELLIPSE.startAngle", old, startAngle);
        }
    }

    public Angle getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(Angle endAngle) {
        if ( !endAngle.equals(this.endAngle) ) {
            Angle old = this.endAngle;
            this.endAngle = endAngle;
            firePropertyChange("ELLIPSE.endAngle", old, endAngle);
        }
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbEllipse";
    }

    @Override
    public void write(DxfWriter writer) {
        // Documents before R13 only get an error logged and nothing is written.
        if (! getDocument().getVersion().isAtLeast(DocumentVersion.R13) ) {
            Debug.error( "Cannot write ELLIPSE to pre-R13 drawing!" );
        } else {
            writeWithHeader(writer, true);
            writer.write(10, getCenter());
            writer.write(11, getAxisDir());
            writer.write(210, getExtrusion());
            writer.write( 40, getAspectRatio());
            writer.write( 41, getStartAngle().toRadians());
            writer.write( 42, getEndAngle().toRadians());
            writeAll(writer);
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.ELLIPSE;
    }

    @Override
    public void draw(Point3DSink sink, Transform xform, StartMode startMode, boolean isPolyContinuation) {
        // The same tessellated outline is drawn first at the base position.
        PolylineShape t = tessellate(PolylineShape.CIRCLE_SEGMENTS);
        t.draw(sink, xform);
        double thickness = getThickness();
        if ( thickness != 0 ) {
            // The extra outline is translated by thickness along the unit extrusion, so a
            // thickness of 2 offsets it 2 units along the normal.
            t.draw(sink, xform.compose(TransformFactory.fromCoordinates((Coordinates) getExtrusion().normalized().times(thickness))));
        }
    }

    public PolylineShape tessellate(final int segments) {
        // Get extrusion and center
        final PolylineShape t = new PolylineShape(segments);
        final Point3 center = getCenter();
        final Vector3 majAxis = getAxisDir();
        // The minor axis is extrusion × major axis, normalized and scaled to |major| × ratio; for
        // a major axis of (4,0,0), extrusion (0,0,1) and ratio 0.5, the cross product (0,4,0)
        // becomes (0,1,0) and then (0,2,0).
        final Basis b = new Basis(getExtrusion().cross(majAxis));
        b.normalize();
        b.scaleBy(majAxis.length() * getAspectRatio());

        // Get start- and end angle
        double startAngleRad = getStartAngle().toRadians();
        double endAngleRad = getEndAngle().toRadians();
        // When the end does not lie after the start, both are normalized and the end is pushed on
        // by a turn if still smaller; for start 3π/2 and end π/2 left unchanged by normalization,
        // the end becomes 5π/2 and the arc is π.
        if (endAngleRad <= startAngleRad) {
            startAngleRad = PolynomialSolver.normalizeAngle(startAngleRad);
            endAngleRad = PolynomialSolver.normalizeAngle(endAngleRad);
            if (endAngleRad < startAngleRad) {
                endAngleRad += AngleUnit.RAD_TURN;
            }
        }

        double arcAngleRad = endAngleRad - startAngleRad;
        boolean closed;
        // An arc of a turn or more is clamped to one turn and drawn closed; the default 0 to 2π
        // lands here.
        if (arcAngleRad >= AngleUnit.RAD_TURN) {
            arcAngleRad = AngleUnit.RAD_TURN;
            closed = true;
        } else {
            closed = arcAngleRad >= AngleUnit.RAD_TURN;
        }

        // Calculate number of segments - at least 2 per ellipse
        int arcSegments = (int) Math.ceil(arcAngleRad * segments / AngleUnit.RAD_TURN);
        if (arcSegments < 2) {
            arcSegments = 2;
        }

        double angleRad = arcAngleRad / arcSegments;
        // Equal angles give a zero arc, which is drawn as the full closed ellipse using all
        // requested segments.
        if (angleRad == 0.0) {
            // zero length arc: draw the closed full ellipse instead
            closed = true;
            angleRad = AngleUnit.RAD_TURN / (arcSegments = segments);
        }

        // Generate vertices --- 2D circle transformed
        double angle = startAngleRad;
        // An open arc gets arcSegments + 1 points so both ends are included; a closed one gets
        // arcSegments points, because close() joins the last point back to the first.
        for (int i = arcSegments - (closed ? 1 : 0); i >= 0; i--) {
            final double sin = Math.sin(angle);
            final double cos = Math.cos(angle);
            // Each point is center + cos·majorAxis + sin·minorAxis, so angle 0 lies at the end of
            // the major axis.
            t.addPoint(
                    center.getX() + cos * majAxis.getX() + sin * b.x,
                    center.getY() + cos * majAxis.getY() + sin * b.y,
                    center.getZ() + cos * majAxis.getZ() + sin * b.z
            );
            angle += angleRad;
        }

        if (closed) {
            t.close();
        }
        return t;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // For contexts older than ELLIPSE_VERSION the entity is first attached through
        // ModelAccessor.DEFAULT, and the superclass then reads the contents.
        if (!context.isAtLeast(DocumentVersion.ELLIPSE_VERSION)) {
            ModelAccessor.DEFAULT.attachElement(this);
        }
        return super.readContents(context);
    }

    @Override
    public String getDxfName() {
        return "ELLIPSE";
    }

    @Override
    public Transform getOcsTransform() {
        // Points are used as stored, with no object coordinate transform applied.
        return Transform.IDENTITY;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}
