/*
 * Holds a curve as an indexed list of points in a ListBackedArray and computes a 3D bounding
 * segment once, when it is built. Every public constructor ends in the ListBackedArray one, and
 * Iterable input is first copied point by point through the dimension's copy function. Slicing
 * builds a new PointCurve, while identity transforms and projections return this instance.
 */
package unnamed;

import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Segment;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Curve given by a list of points, with bounds computed on construction.
 */
public final class PointCurve<P extends ControlPoint,MP extends Accumulator,D extends ControlPoint,PE extends ControlPoint,DE extends ControlPoint> implements SplineCurve {
	private final Dimension<P,MP,D,PE,DE> basis;
	protected final ListBackedArray<P> points;
	private final Segment bounds;

	public PointCurve(SplineCurve<P, MP, D, PE, DE> curve) {
		this(curve.getEvaluator(), curve.size(), curve);
	}
	public PointCurve(Dimension<P, MP, D, PE, DE> basis, Collection<? extends P> points) {
		this(basis, points.size(), points);
	}

	public PointCurve(Dimension<P, MP, D, PE, DE> basis, PersistentList<? extends P> points) {
		this(basis, points.size(), points);
	}

	@SafeVarargs
	public PointCurve(Dimension<P, MP, D, PE, DE> basis, P... points) {
		// The varargs array is wrapped as an Iterable, so it also takes the copying path.
		this(basis, points.length, EmptyIterators.asIterable(points));
	}

	PointCurve(Dimension<P, MP, D, PE, DE> basis, int width, Iterable<? extends P> points) {
		// width only presizes the ArrayList; each point passes through basis::copy before the list
		// is made persistent.
		this(basis, width, PersistentList.fromCollection(EmptyIterators.mapInto(new ArrayList<>(width), points, basis::copy)));
	}
	PointCurve(Dimension<P, MP, D, PE, DE> basis, int width, PersistentList<P> points) {
		this(basis, new ListBackedArray<>(points));
	}
	PointCurve(Dimension<P, MP, D, PE, DE> basis, ListBackedArray<P> points) {
		this.basis = basis;
		this.points = points;
		BoundingBox3D bb = new BoundingBox3D();
		// Each point is converted with toPoint3D, and getOrEmpty still gives bounds for a curve
		// with no points.
		bb.addPoints(EmptyIterators.map(points, basis::toPoint3D));
		this.bounds = bb.getOrEmpty();
	}

	@Override
	public Dimension<P, MP, D, PE, DE> getEvaluator() {
		return basis;
	}

	@Override
	public SplineCurve<P, MP, D, PE, DE> frozen() {
		return this;
	}

	/**
	 * Returns the part of this curve between the given point indices.
	 */
	public PointCurve<P,MP,D,PE,DE> slice(int start, int end) {
		// Builds a new curve over subList(start, end) of the stored points with width end - start;
		// this constructor path does not call copy on them.
		return new PointCurve<>(basis, end - start, ((PersistentList) points).subList(start, end));
	}

	@Override
	public int size() {
		return points.size();
	}

	public P getPoint(int i) {
		return points.get(i);
	}

	@Override
	public void accumulateInto(Point3DSink sink) {
		// Feeds only the precomputed bounds to the sink, not the single points.
		sink.addShape(bounds);
	}

	@Override
	public Segment getControlBounds() {
		return bounds;
	}

	@Override
	public SplineCurve<P, MP, D, PE, DE> transformBy(AffineMap affineMap) {
		// A no-op map returns this curve unchanged instead of going through the interface default.
		return affineMap.isNoOp() ? this : SplineCurve.super.transformBy(affineMap);
	}

	@Override
	public SplineCurve<P, MP, D, PE, DE> projectBy(Transform affineMap) {
		return affineMap.isIdentity() ? this : SplineCurve.super.projectBy(affineMap);
	}

	@Override
	public SplineCurve subCurve(int start, int end) {
		return slice(start, end);
	}

	@Override
	public PersistentList subList(int start, int end) {
		return slice(start, end);
	}

	@Override
	public Object get(int i) {
		return getPoint(i);
	}

}
