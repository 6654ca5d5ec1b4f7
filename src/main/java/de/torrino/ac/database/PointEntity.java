/*
 * Models a drawing point entity: a mutable position and a direction angle, read from group codes
 * 10/20/30 and 50, written back in the same codes, and reported to renderers as one or two points.
 * The static shapes are small marker outlines around the origin, each within a half-extent of 1.
 * The entity keeps one MutablePoint instance for its whole life: copying, reading and setPosition
 * all write into it in place. Only the setters fire property-change events.
 */
package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.Transform;
import unnamed.DxfWriter;
import unnamed.TransformFactory;
import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.Coordinates;
import unnamed.ReadContext;
import unnamed.Coordinates;

/**
 * Eine Punkt-Entity.
 */
public class PointEntity extends EntityBase {

    static final Shape CROSS_SHAPE;
    static final Shape PLUS_SHAPE;
    static final Shape X_SHAPE;
    static final Shape TICK_SHAPE = new Line2D.Double(0, 0, 0, 0.5);
    static final Shape CIRCLE_SHAPE = new Ellipse2D.Double(-0.5, -0.5, 1, 1);
    static final Shape SQUARE_SHAPE = new Rectangle2D.Double(-0.5, -0.5, 1, 1);

    static {
        // A zero-length line at the origin, so this shape covers no area.
        CROSS_SHAPE = new Line2D.Double(0, 0, 0, 0);

        // Worked example: the corner (1, 1) scales to about (0.707, 0.707), which lies at distance
        // 1 from the origin, so each X arm is as long as a plus arm.
        final double sqrt_2 = Math.sqrt(0.5); // Repräsentiert die Größe einer Diagonale im selben Quadrat

        GeneralPath plus = new GeneralPath();
        plus.moveTo(0.0F, -1.0F);
        plus.lineTo(0.0F, 1.0F);
        plus.moveTo(-1.0F, 0.0F);
        plus.lineTo(1.0F, 0.0F);
        PLUS_SHAPE = plus;

        GeneralPath x = new GeneralPath();
        x.moveTo(-1.0F, -1.0F);
        x.lineTo(1.0F, 1.0F);
        x.moveTo(-1.0F, 1.0F);
        x.lineTo(1.0F, -1.0F);
        X_SHAPE = x.createTransformedShape(AffineTransform.getScaleInstance(sqrt_2, sqrt_2));
    }

    /**
     * Standard-Konstruktor für eine Punkt-Entity.
     *
     * @param owner Owning document for this object
     */
    public PointEntity(Document owner) {
        super(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyFrom(DbEntity original, CloneSession session) {
        super.copyFrom(original, session);
        final PointEntity original2 = (PointEntity)original;
        // Coordinates are written into this entity's own MutablePoint rather than by taking the
        // original's instance, so the copy keeps a position object of its own.
        this.position.set((Coordinates) original2.position);
        this.flatDir = original2.flatDir;
    }

    /**
     * Returns a new point entity.
     *
     * @param owner Owning document for the copy
     * @return new point entity
     */
    protected PointEntity copyPoint(Document owner) {
        return new PointEntity(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DbEntity createEmpty(Document owner) {
        return copyPoint(owner);
    }

    /**
     * @param version document version
     * @return always false
     */
    @Override
    protected boolean supports(DocumentVersion version) {
        // Returns false whatever version is passed in.
        return false;
    }

    /**
     * This instance is handed out by getPosition, so changes made through that reference skip the
     * property-change event that setPosition fires.
     */
    private MutablePoint position = new MutablePoint();
    private Angle flatDir = Angle.ZERO_DEGREES;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        switch (groupCode) {

        case 10:
        case 20:
        case 30:
            // Group codes 10, 20 and 30 each carry one coordinate of the position, and each is
            // passed with its code to setCoordinate.
            setCoordinate(position, groupCode, value);
            return true;

        case 50:
            // The group 50 value is read in degrees.
            this.flatDir = Angle.ofDegrees(value);
            return true;

        default:
            return super.readDouble(groupCode, value, context);
        }
    }

    /**
     * Implementation of the VisitorPattern.
     *
     * @param visitor Visitor for this entity
     * @param data    Optional user data
     */
    @Override
    public void accept(EntityVisitor visitor, Object data) {
        visitor.visit(this, data);
    }

    /**
     * Accepts a renderer.
     *
     * @param forwarder Forwarder for this entity
     */
    @Override
    public void accept(final SimpleEntityVisitor forwarder) {
        forwarder.visit(this);
    }

    /**
     * Liefert die Position.
     *
     * @return Position
     */
    public final MutablePoint getPosition() {
        return position;
    }

    /**
     * Liefert die Richtung.
     *
     * @return Richtung
     */
    public Angle getFlatDir() {
        return flatDir;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSubclassMarker() {
        return "AcDbPoint";
    }

    /** {@inheritDoc} */
    @Override
    public void write(DxfWriter out) {
        writeWithHeader(out, true);
        out.write(10, getPosition());
        out.write(50, getFlatDir(), 0.0);
        writeCommonFields(out);
        writeAll(out);
    }

    /** {@inheritDoc} */
    @Override
    public void draw(Point3DSink points, Transform localTransform, StartMode mode, boolean colorSwap) {
        points.addPoint(localTransform.transformPoint(this.position));
        // With a thickness of zero only the base point is reported. Otherwise a second point is
        // offset along the extrusion, e.g. position (1, 2, 0), extrusion (0, 0, 1), thickness 5
        // gives (1, 2, 5) before the transform.
        final double dir = getThickness();
        if (dir != 0.0) {
            points.addPoint(localTransform.transform(this.position.add(getExtrusion().times(dir))));
        }
    }

    /**
     * Liefert den Typcode
     *
     * @return Typcode
     */
    @Override
    public EntityType getEntityType() {
        return EntityVisitor.POINT;
    }

    /** {@inheritDoc} */
    @Override
    public String getDxfName() {
        return "POINT";
    }

    /**
     * Setzt die Position
     * @param newPos Neue Position
     */
    public void setPosition(Point3 newPos) {
        // Nothing happens when the new position equals the current one, so listeners get no event
        // for a no-op.
        if (!TransformFactory.areEqual(newPos, this.position)) {
            // The old value must be copied before set() overwrites the shared instance in place;
            // otherwise the event's old value would already show the new coordinates.
            final Point3DImpl oldPos = new Point3DImpl(this.position);
            this.position.set((Coordinates) newPos);
            firePropertyChange("POINT.position", oldPos, newPos);
        }
    }

    /**
     * Setzt die Richtung
     * @param newDir Neue Richtung
     */
    public void setFlatDir(Angle newDir) {
        // newDir must not be null, because equals is called on it.
        if (! newDir.equals(this.flatDir)) {
            final Angle oldDir = this.flatDir;
            this.flatDir = newDir;
            firePropertyChange("POINT.flatDir", oldDir, newDir);
        }
    }

    /**
     * @return {@link Transform#IDENTITY}
     */
    @Override
    public Transform getOcsTransform() {
        // The identity transform means no object coordinate system is applied to this entity.
        return Transform.IDENTITY;
    }

    /** {@inheritDoc} */
    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}
