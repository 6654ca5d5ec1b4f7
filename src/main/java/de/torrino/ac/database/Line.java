/*
 * Models a line segment whose two endpoints are mutable points owned by the entity. It fills them
 * from DXF groups 10/20/30 and 11/21/31, writes them back, and emits points for drawing. A second,
 * offset segment is added when the entity has a thickness. The coordinate setters compare the new
 * values first and fire a property change only when something actually changed.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.MutablePoint;
import unnamed.Coordinates;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * A Line.
 */
public class Line extends EntityBase {
	/**
	 * Both points are final and are changed in place; the getters return these live objects typed
	 * as Point3.
	 */
	private final MutablePoint startPoint = new MutablePoint();
	private final MutablePoint endPoint   = new MutablePoint();

	public Line(final Document doc) {
		super(doc);
	}

	@Override
	protected void copyFrom(DbEntity src, CloneSession session) {
		super.copyFrom(src, session);
		final Line other = (Line) src;
		// Copies the coordinates into this line's own points rather than sharing the source's
		// point objects.
		this.startPoint.set((Coordinates) other.startPoint);
		this.endPoint.set((Coordinates) other.endPoint);
	}

	protected Line newInstance(final Document doc) {
		return new Line(doc);
	}

	@Override
	protected boolean supports(final DocumentVersion version) {
		// Reports no document version as supported.
		return false;
	}

	@Override
	public boolean readDouble(final short gc, final double value, final ReadContext ctx) {
		switch (gc) {
        // Groups 10, 20 and 30 set startPoint, and 11, 21 and 31 set endPoint, through the
        // inherited setCoordinate.
        case 10:
        case 20:
        case 30:
			this.setCoordinate(this.startPoint, gc, value);
			return true;
		case 11:
        case 21:
        case 31:
			this.setCoordinate(this.endPoint, gc, value);
			return true;

		default:
			return super.readDouble(gc, value, ctx);
		}
	}

	@Override
	public void accept(final EntityVisitor visitor, final Object arg) {
		visitor.visit(this, arg);
	}

	@Override
	public void accept(final SimpleEntityVisitor visitor) {
		visitor.visit(this);
	}

	public final Point3 getStartPoint() {
		// Returns the internal mutable point, not a copy.
		return this.startPoint;
	}

	public final Point3 getEndPoint() {
		return this.endPoint;
	}

	public void setStartPoint(final Point3 point) {
		this.setStartCoords(point.getX(), point.getY(), point.getZ());
	}

	public void setStartCoords(final double x, final double y, final double z) {
		// Returns without an event when all three coordinates are equal to the current ones.
		if (x != this.startPoint.x || y != this.startPoint.y || z != this.startPoint.z) {
			// The old value is snapshotted before the in-place set; without it, the event would
			// carry the new coordinates as both old and new value. For example, moving from
			// (0,0,0) to (1,0,0) reports old (0,0,0).
			final Point3DImpl old = new Point3DImpl(this.startPoint);
			this.startPoint.set(x, y, z);
			firePropertyChange("LINE.startPoint", old, this.startPoint);
		}
	}

	public void setEndPoint(final Point3 point) {
		this.setEndCoords(point.getX(), point.getY(), point.getZ());
	}

	public void setEndCoords(final double x, final double y, final double z) {
		if (x != this.endPoint.x || y != this.endPoint.y || z != this.endPoint.z) {
			final Point3DImpl old = new Point3DImpl(this.endPoint);
			this.endPoint.set(x, y, z);
			firePropertyChange("LINE.endPoint", old, this.endPoint);
		}
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbLine";
	}

	@Override
    public void write(final DxfWriter writer) {
		writeWithHeader(writer, true);
		writer.write(10, this.getStartPoint());
		writer.write(11, this.getEndPoint());
		writeCommonFields(writer);
		writeAll(writer);
    }

	@Override
	public void draw(Point3DSink sink, Transform t, StartMode startMode, boolean showAll) {
		// Draw the line from start to end
		sink.addPoint(t.transformPoint(this.startPoint));
		sink.addPoint(t.transformPoint(this.endPoint));

		// If there is a thickness, draw another line offset by the extrusion
		// direction times the thickness
		final double thickness = getThickness();
		if (thickness != 0.0) {
			// The offset is the extrusion scaled by thickness; thickness 2 with extrusion (0,0,1)
			// adds the segment from start+(0,0,2) to end+(0,0,2).
			final Vector3 normal = getExtrusion().scaled(thickness);
			sink.addPoint(t.transformCopy(this.startPoint.add(normal)));
			sink.addPoint(t.transformCopy(this.endPoint.add(normal)));
		}
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor.LINE;
	}

	@Override
	public String getDxfName() {
		return "LINE";
	}

	@Override
	public Transform getOcsTransform() {
		// Line coordinates are used as given, with no object coordinate system applied.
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

	@Override
	protected DbEntity createEmpty(final Document doc) {
		return newInstance(doc);
	}
}
