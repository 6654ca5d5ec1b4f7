package unnamed;

import de.torrino.util.debug.Debug;

/**
 * Elliptic/circular arcs lying in some plane.
 */
public class EllipseCurveData extends CurveData {
	/**
	 * Angle domain 0 to 2π, with period 2π.
	 */
	public static final de.torrino.geom.Extent FULL_RANGE = new de.torrino.geom.SteppedRange(0.0, 2 * Math.PI, 2 * Math.PI);

	private Point3 center;
	private Vector3 majorAxis;
	private Vector3 minorAxis;
	private double radiusRatio;

	public EllipseCurveData() {
	}

	/**
	 * Creates an ellipse from its fields, in the order they are stored.
	 */
	EllipseCurveData(Point3 center, Vector3 majorAxis, Vector3 minorAxis, double radiusRatio) {
		this.center = center;
		this.majorAxis = majorAxis;
		this.minorAxis = minorAxis;
		this.radiusRatio = radiusRatio;
	}

	@Override
	public void readFields(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
		center = in.readPosition();
		majorAxis = in.readVector();
		minorAxis = in.readVector();
		radiusRatio = in.readDouble();
		super.readFields(in);
	}

	@Override
	public void writeFields(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
		out.writePoint(center);
		out.writeVector(majorAxis);
		out.writeVector(minorAxis);
		out.writeDouble(radiusRatio);
		super.writeFields(out);
	}

	@Override
	public String getTypeName(int version) {
		return "ellipse";
	}

	public Point3 getCenter() { return center; }
	public Vector3 getMajorAxis() { return majorAxis; }
	public Vector3 getMinorAxis() { return minorAxis; }
	public double getRatio() { return radiusRatio; }

	@Override
	public void addSamples(Curve<?> curve, Coedge coedge, EntityList list, de.torrino.geom.Epsilon tolerance) {
		Transform t = toUnitTransform();
		// Without a coedge nothing is added to the list.
		if(coedge == null)
			return;
		final boolean reversed = coedge.isReversed();

		// Calculate the angular interval for this edge

		VertexRecord startSide = coedge.getStartVertexSide();
		VertexRecord endSide = coedge.getEndVertexSide();
		de.torrino.geom.ValueRange interval;

		final Transform inverse = t.inverse();
		if(inverse == null) {
			Debug.error("Uninvertable transformation %0!", t);
			return;
		}

		// Same vertex at both ends is a full loop: one turn from the vertex angle, backwards when
		// reversed. Example: a vertex at π/2 gives π/2..5π/2, or π/2..−3π/2 when reversed.
		if(startSide == endSide) {
			Point3 mid = startSide.getVertexData().transformed(inverse);
			final double angleMid = Math.atan2(mid.getY(), mid.getX());
			final double angleOther = reversed ? (angleMid - 2 * Math.PI) : (angleMid + 2 * Math.PI);

			interval = new de.torrino.geom.ClosedRange(angleMid, angleOther);
		} else {
			PointRecord startPoint = startSide.getVertexData();
			PointRecord endPoint = endSide.getVertexData();
			Point3 startPoint3 = startPoint.transformed(inverse);
			Point3 endPoint3 = endPoint.transformed(inverse);
			// Angles are taken in unit-circle space, so atan2 puts them in (−π, π].
			double startAngle = Math.atan2(startPoint3.getY(), startPoint3.getX());
			double endAngle = Math.atan2(endPoint3.getY(), endPoint3.getX());
			interval = new de.torrino.geom.ClosedRange(startAngle, endAngle);
		}

		final int numSegments = segmentCount(minorAxis.length(), tolerance);
		double angleStart = interval.getMin();
		double angleEnd = interval.getMax();

		// Unwrap so the sweep runs in traversal direction. Forward example: start 3π/4, end −3π/4
		// becomes end 5π/4, a sweep of π/2.
		if(reversed) {
			if(angleStart < angleEnd)
				angleEnd -= 2 * Math.PI;
		} else {
			if(angleStart > angleEnd)
				angleEnd += 2 * Math.PI;
		}

		// Negative when reversed.
		final double deltaAngle = (angleEnd - angleStart) / numSegments;

		final MutablePoint scratch = new MutablePoint();
		// Endpoints come from the coedge so they match its vertices exactly; only points
		// 1..numSegments−1 are computed.
		list.addItem(coedge.getStartPoint());
		for(int i = 1; i < numSegments; i++) {
			double angle = angleStart + i * deltaAngle;
			scratch.set(Math.cos(angle), Math.sin(angle), 0);
			t.apply(scratch);
			list.addItem(scratch);
		}
		list.addItem(coedge.getEndPoint());
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> restrict(de.torrino.geom.ValueRange r, boolean flip) {
		return restrictInterval(r, flip);
	}

	/**
	 * Perform a restriction of the ellipse to the interval of two enclosing
	 * vertices (given in ellipse coordinates)
	 *
	 * @param r ellipse coordinate of the two vertices enclosing the arc
	 * @param reversed if true, the direction of traversal is from the higher angle to the lower
	 * @return ellipse curve segment
	 */
	public Spline<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3>
	restrictInterval(de.torrino.geom.ValueRange r, boolean reversed) {
		final double majorLength = minorAxis.length();

		Vector3 u = minorAxis.normalized();
		Vector3 v = majorAxis.normalized();
		Vector3 w = v.cross(u).scaled(majorLength * radiusRatio);

		// Periodic intersection of r with this curve's range, period 2π, tolerance 2π·1e-8.
		final de.torrino.geom.ValueRange r2 = r.intersectPeriodic(this.getRange(), FULL_RANGE, FULL_RANGE.getMax() * 1e-8);

		// A singular result gives null. Non-overlap is only logged, and the arc is still built.
		if(r2.isSingular()) {
			Debug.error("Singular interval %2 from periodic intersect of %0 with %1!", r, getRange(), r2);
			return null;
		}
		else if(!r2.isValid()) {
			Debug.warn("Non-overlapping intervals for ellipse: %0 vs %1", r, getRange());
		}

		final de.torrino.geom.Angle startAngle, endAngle;
		if(reversed) {
			startAngle = de.torrino.geom.Angle.ofRadians(r2.getMax());
			endAngle = de.torrino.geom.Angle.ofRadians(-r2.getLength());
		} else {
			startAngle = de.torrino.geom.Angle.ofRadians(r2.getMin());
			endAngle = de.torrino.geom.Angle.ofRadians(r2.getLength());
		}

		SurfaceCurve edge = Spline.createCircularArcs3DFrame(center, minorAxis, w, startAngle, endAngle);
		return edge.reparameterize(r2.getMin(), r2.getMax());
	}

	public static int segmentCount(double length, de.torrino.geom.Epsilon tolerance) {
		return segmentCount(length, tolerance, 16);
	}

	/**
	 * Figure out how many segments we need to generate a curve with a given accuracy.
	 *
	 * @param length radius to approximate
	 * @param tolerance tolerance bound
	 * @param minSegments minimum number of segments to return
	 * @return number of segments, rounded up to a multiple of four, so that the line between
	 *  the segment endpoints is within {@code tolerance} of the ellipse.
	 */
	public static int segmentCount(double length, de.torrino.geom.Epsilon tolerance, int minSegments) {
		// maxAngle is the widest step whose chord stays within the tolerance. Example: maxAngle
		// 0.15 gives ceil(20.94) = 21 segments, rounded up to 24.
		double halfTheta = tolerance.epsilonFor(length);
		double maxAngle = Math.acos((length - halfTheta) / length);
		int segments = (int)Math.ceil(Math.PI / maxAngle);
		// Rounds up to a multiple of four, never below minSegments. A NaN angle casts to 0, so
		// minSegments is used.
		return 4 * ((Math.max(segments, minSegments) + 3) / 4);
	}

	/**
	 * Transformation mapping the unit circle in the XY plane, centered on the origin,
	 * onto this ellipse.
	 * @return transformation from the canonical coordinate system
	 */
	public Transform toUnitTransform() {
		Basis u = new Basis(getMinorAxis());
		double length = u.length();
		u.scale(1.0 / length);
		Basis w = new Basis(getMajorAxis());
		w.normalize();
		Basis v = w.cross(u);
		v.normalize();

		// The major-axis direction becomes the third (z) column, and v completes the frame as w ×
		// u. Radii are length and ratio·length.
		return TransformFactory.translation(center)
			.compose((Transform) new MatrixData(u.x, v.x, w.x, u.y, v.y, w.y, u.z, v.z, w.z))
			.compose(TransformFactory.scaling(length, getRatio() * length, 1.0));
	}

	/**
	 * Same as {@link #toUnitTransform()}: the frame of the ellipse.
	 */
	public Transform getTransform() {
		return toUnitTransform();
	}

	/**
	 * Transformation mapping this ellipse onto the unit circle in the XY plane,
	 * centered on the origin. Inverse of {@link #toUnitTransform()}.
	 * @return transformation to the canonical coordinate system
	 */
	public Transform toInverseTransform() {
		Basis u = new Basis(getMinorAxis());
		double length = u.length();
		u.scale(1.0 / length);
		Basis w = new Basis(getMajorAxis());
		w.normalize();
		Basis v = w.cross(u);
		v.normalize();

		// Reciprocal scales and the transposed matrix. This inverts toUnitTransform only when u
		// and w are perpendicular.
		return TransformFactory.scaling(1.0 / length, 1.0 / (radiusRatio * length), 1.0)
			.compose((Transform) new MatrixData(u.x, u.y, u.z, v.x, v.y, v.z, w.x, w.y, w.z))
			.compose(TransformFactory.inverseTranslation(center));
	}

	public double paramOf(Point3 position) {
		Transform unitT = toInverseTransform();
		Point3 apex = unitT.transform(position);
		double rad = Math.atan2(apex.getY(), apex.getX());
		// Maps atan2's (−π, π] onto [0, 2π).
		if(rad < 0) rad += 2 * Math.PI;
		return rad;
	}

	/**
	 * Give back the domain of the ellipse segment
	 *
	 * @return parameter range
	 */
	@Override
	public de.torrino.geom.Extent getParamRange() {
		de.torrino.geom.ValueRange r = getRange();
		// With a range that passes e(), it is used with period 2π; otherwise the full turn.
		if(r.isValid())
			return new de.torrino.geom.SteppedRange(r, 2 * Math.PI);
		else
			return FULL_RANGE;
	}

	/**
	 * t is an angle on the unit circle before mapping onto the ellipse.
	 */
	public Point3 pointAt(double t) {
		Point2 circle = Point2.of(Math.cos(t), Math.sin(t));
		return toUnitTransform().apply(circle);
	}

	/**
	 * Construct the bounding box that is guaranteed to enclose the
	 * ellipse curve.
	 *
	 * @return bounding box
	 */
	public de.torrino.geom.Segment boundingBox() {
		de.torrino.geom.Bounds2D circleBounds = new de.torrino.geom.BoundingCircle2D(Point2.ORIGIN, 1.0);
		return TransformFactory.transformBounds(toUnitTransform(), circleBounds.toBounds3D());
	}
}
