package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;

import unnamed.Basis;
import unnamed.Coordinates;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.MutablePoint;
import unnamed.ScaleMatrix;
import unnamed.Transform;
import unnamed.Tuple3;
import unnamed.Vector3;

/**
 * A revolved surface entity.
 */
public class RevolvedSurface extends AbstractSurface {

	/**
	 * Holds the class data introduced by code 90. It is cleared whenever the AcDbRevolvedSurface
	 * marker is read.
	 */
	private final ClassDataSlot revolveData;

	{
		revolveData = new ClassDataSlot();
	}

	/**
	 * The centre line of the revolved surface.
	 */
	private final MutablePoint axisPoint;
	private final Basis axisVector;

	private Angle startAngle;
	private Angle endAngle;
	private final ScaleMatrix transform;
	private final TransformData sweepData;

	private boolean hasStartSeam;
	private boolean hasEndSeam;

	{
		axisPoint       = new MutablePoint();
		axisVector      = new Basis(Vector3.DEFAULT_AXIS);
		// These defaults hold until codes 40 and 41 are read.
		startAngle      = Angle.FULL_TURN_RADIANS;
		endAngle        = Angle.ZERO_RADIANS;
		transform       = new ScaleMatrix();
		sweepData       = new TransformData();
	}

	public RevolvedSurface(Document document) {
		super(document);
	}

	@Override
	protected void copyFrom(DbEntity e, CloneSession session) {
		super.copyFrom(e, session);
		final RevolvedSurface other = (RevolvedSurface)e;
		this.revolveData.copyFrom(other.revolveData);
		// Values are taken into this entity's own final objects; the casts pick the
		// CoordinateSource overload.
		this.axisPoint.set((Coordinates) other.axisPoint);
		this.axisVector.set((Coordinates) other.axisVector);
		this.startAngle = other.startAngle;
		this.endAngle   = other.endAngle;
		this.transform.setFrom(other.transform);
		this.sweepData.copyFrom(other.sweepData);
		this.hasStartSeam = other.hasStartSeam;
		this.hasEndSeam   = other.hasEndSeam;
	}

	public ClassDataSlot getRevolveData() {
		return revolveData;
	}

	public void setAxisPoint(Point3 axisPoint) {
		// axisPoint is final, so the setters update it in place.
		this.axisPoint.set((Coordinates) axisPoint);
	}

	public void setAxisVector(Vector3 axisVector) {
		this.axisVector.set((Coordinates) axisVector);
	}

	public void setStartAngle(Angle startAngle) {
		this.startAngle = startAngle;
	}

	public void setEndAngle(Angle endAngle) {
		this.endAngle = endAngle;
	}

	public void setTransform(Transform transform) {
		this.transform.setFrom(transform);
	}

	/**
	 * Returns the live object, so changes to it change this entity.
	 */
	public TransformData getSweepData() {
		return sweepData;
	}

	public void setHasStartSeam(boolean hasStartSeam) {
		this.hasStartSeam = hasStartSeam;
	}

	public void setHasEndSeam(boolean hasEndSeam) {
		this.hasEndSeam = hasEndSeam;
	}

	@Override
	public boolean readString(short code, String value, ReadContext reader) {
		switch (code) {
			case 100:
				// The marker resets class data but is still passed on, so the superclass also sees
				// it.
				if ("AcDbRevolvedSurface".equals(value)) {
					revolveData.reset();
				}
				break;
			default:
				break;
		}
		return super.readString(code, value, reader);
	}

	@Override
	public boolean readShort(short code, short value, ReadContext reader) {
		// While class data is pending in the reader, every code it accepts goes to it. The first
		// code it rejects ends it and is then handled normally below. The other read methods
		// follow the same rule.
		ClassData data = reader.getAttribute("REVOLVED_SURFACE.CLASS_DATA", ClassData.class);
		if (data != null) {
			if (data.accepts(code)) {
				return data.readShort(code, value, reader);
			}
			// Otherwise, discard the data and assume this is a new section ...
			reader.removeAttribute("REVOLVED_SURFACE.CLASS_DATA");
		}
		switch (code) {
			case 290:
				this.hasStartSeam = value != 0;
				return true;
			case 291:
				this.hasEndSeam = value != 0;
				return true;
			default:
		}
		return super.readShort(code, value, reader);
	}

	@Override
	public boolean readInt(short code, int value, ReadContext reader) {
		ClassData data = reader.getAttribute("REVOLVED_SURFACE.CLASS_DATA", ClassData.class);
		if (data != null) {
			if (data.accepts(code)) {
				return data.readInt(code, value, reader);
			}
			// Otherwise, discard the data and assume this is a new section ...
			reader.removeAttribute("REVOLVED_SURFACE.CLASS_DATA");
		}
		switch (code) {
			case 90:
				// Code 90 opens class data. If createData gives null nothing is pending, yet the
				// tag still counts as read.
				data = revolveData.createData(value);
				if (data != null) {
					reader.setAttribute("REVOLVED_SURFACE.CLASS_DATA", data);
				}
				return true;
		}
		return super.readInt(code, value, reader);
	}

	@Override
	public boolean readDouble(short code, double value, ReadContext reader) {
		ClassData data = reader.getAttribute("REVOLVED_SURFACE.CLASS_DATA", ClassData.class);
		if (data != null) {
			if (data.accepts(code)) {
				return data.readDouble(code, value, reader);
			}
			// Otherwise, discard the data and assume this is a new section ...
			reader.removeAttribute("REVOLVED_SURFACE.CLASS_DATA");
		}
		switch (code) {
			// Codes 10/20/30 are x/y/z of the axis point, and 11/21/31 are x/y/z of the axis
			// vector.
			case 10:
			case 20:
			case 30:
				setCoordinate(axisPoint, code, value);
				return true;
			case 11:
			case 21:
			case 31:
				setCoordinate(axisVector, code, value);
				return true;
			case 40:
				this.startAngle = Angle.ofRadians(value);
				return true;
			case 41:
				this.endAngle = Angle.ofRadians(value);
				return true;
			case 42:
				// Each code 42 is one matrix element. readMatrixValue tracks the position in the
				// reader under REVOLVED_SURFACE_TRANSFORM.
				addMatrixValue(reader, "REVOLVED_SURFACE_TRANSFORM", transform, value);
				return true;
			case 43:
				// Codes 43 and 46 are radians, while 44 and 45 are plain numbers. sweepData.write
				// is given 43 as its base code.
				this.sweepData.setOrigin(Angle.ofRadians(value));
				return true;
			case 44:
				this.sweepData.setScale(value);
				return true;
			case 45:
				this.sweepData.setOffset(value);
				return true;
			case 46:
				this.sweepData.setAxis(Angle.ofRadians(value));
				return true;
		}
		return super.readDouble(code, value, reader);
	}

	@Override
	public boolean readLong(short code, long value, ReadContext reader) {
		ClassData data = reader.getAttribute("REVOLVED_SURFACE.CLASS_DATA", ClassData.class);
		if (data != null) {
			if (data.accepts(code)) {
				return data.readLong(code, value, reader);
			}
			// Otherwise, discard the data and assume this is a new section ...
			reader.removeAttribute("REVOLVED_SURFACE.CLASS_DATA");
		}
		// Long and binary tags are consumed here only by pending class data.
		return super.readLong(code, value, reader);
	}

	@Override
	public boolean readBytes(short code, byte[] value, ReadContext reader) {
		ClassData data = reader.getAttribute("REVOLVED_SURFACE.CLASS_DATA", ClassData.class);
		if (data != null) {
			if (data.accepts(code)) {
				return data.readBytes(code, value, reader);
			}
			// Otherwise, discard the data and assume this is a new section ...
			reader.removeAttribute("REVOLVED_SURFACE.CLASS_DATA");
		}
		return super.readBytes(code, value, reader);
	}

	@Override
	protected void writeSubclassData(DxfWriter writer) {
		// The marker comes first so that reading it back resets the class data before code 90
		// arrives.
		writer.writeString(100, "AcDbRevolvedSurface");
		revolveData.write(writer, 90);
		writer.writePoint(10, axisPoint);
		writer.writePoint(11, axisVector);
		// Angles are written in radians to match Angle.ofRadians on reading.
		writer.write(40, startAngle.toRadians());
		writer.write(41, endAngle.toRadians());
		writeMatrix(writer, 42, transform);
		sweepData.write(writer, 43);
		// Read back through readShort, where any non-zero value means true.
		writer.write(290, hasStartSeam);
		writer.write(291, hasEndSeam);
	}

	/**
	 * Creates a new instance of the object associated with this property.
	 *
	 * @param document
	 * 		the {@link Document} to which the new property shall be added.
	 *
	 * @return a new instance of this type of property.
	 */
	@SuppressWarnings({"JavaDoc", "CastToConcreteClass"})
	protected RevolvedSurface newInstance(Document document) {
		return new RevolvedSurface(document);
	}

	@Override
	public String getDxfName() {
		return "REVOLVEDSURFACE";
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor.REVOLVED_SURFACE;
	}

	/**
	 * Implementation of the double-dispatch support for implementation of
	 * the visitor pattern.
	 *
	 * @param visitor
	 * 		the visitor to accept.
	 * @param param
	 * 		the subclass-specific parameter.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void accept(EntityVisitor visitor, Object param) {
		visitor.visit(this, param);
	}

	/**
	 * Draws this entity to <code>sink</code> using the transformation specified
	 * by <code>transform</code>.
	 *
	 * @param sink
	 * 		the polygonal sink receiving the outline of this entity.
	 * @param transform
	 * 		the transform to use to transform the world co-ordinate system on
	 * 		the displayed co-ordinate system.
	 * @param mode
	 * 		indication how the this entity should start the polygon with.
	 * @param tip
	 * 		optional tip to draw.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void draw(Point3DSink sink, Transform transform, StartMode mode, boolean tip) {
		// Revolved surfaces are not drawn.
	}

	/** {@inheritDoc} */
	@Override
	public void accept(SimpleEntityVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Creates a new instance for class initialization.
	 *
	 * @param document
	 * 		the document for the instance.
	 *
	 * @return the new instance.
	 */
	@Override
	protected DbEntity createEmpty(Document document) {
		return newInstance(document);
	}
}
