/*
 * Interface for piecewise polynomial curves, with default conversions built on knots and control
 * points. canonize chooses a planar or spatial normalized wrapper by the evaluator's flatness,
 * canonical clamps the knot vector, and toBezierSegments splits the clamped curve into Bezier
 * pieces by knot insertion. restrictRange, reparameterizeTo and reverse delegate to trim,
 * reparameterize and SurfaceCurve.
 */
package unnamed;

import de.torrino.geom.ValueRange;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.PointSink;
import de.torrino.geom.Segment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public interface PolyCurve<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint> extends Spline<P, MP, D, PE, DE> {
	default PolyCurve<P, MP, D, PE, DE> canonize() {
		// Flat evaluators get a CanonizedCurve and all others a SpatialCurve; both constructors
		// convert to NURBS first.
		if (this.getEvaluator().isFlat()) {
			return new CanonizedCurve(this);
		}
		
		return new SpatialCurve(this);
	}
	
	@Override
	PolyCurve<P, MP, D, PE, DE> transform(AffineMap transform);
	
	@Override
	PolyCurve<P, MP, D, PE, DE> transform(Transform transform);
	
	PolyCurve<?, ?, ?, Point3, Vector3> transformSpatial(Transform transform);
	
	PolyCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> toSpatial();
	
	PersistentList<P> getPoints();
	
	int getNumControlPoints();
	
	Segment getControlBounds();
	
	default PolyCurve<P, MP, D, PE, DE> canonical() {
		final Pair<Boundary, SplineCurve<P, MP, D, PE, DE>> pair = this.getKnots().toClamped(this.getControlPoints());
		// A null pair from toClamped returns this curve unchanged.
		return (pair == null) ? this : new SurfaceCurve<>(pair.first, pair.second);
	}
	
	/**
	 * Walks each distinct interior knot and raises its multiplicity to the degree by inserting it
	 * degree - mult times, then emits the degree + 1 points covering one span; with degree 3,
	 * knots 0,0,0,0,1,2,2,2,2 and five control points, end is 8, knot 1 has multiplicity 1 and is
	 * inserted twice, and two segments of four points result.
	 */
	default List<Polyline<P, MP, D, PE, DE>> toBezierSegments() {
		if (this.getKnots().isBezier()) {
			return Collections.singletonList(new Polyline<>(this.getEvaluator(), this.getPoints()));
		}
		
		final PolyCurve<P, MP, D, PE, DE> canon = this.canonical();
		final SplineCurve<P, MP, D, PE, DE> spline = canon.getControlPoints();
		final Boundary knots = canon.getKnots();
		final Dimension<P, MP, D, PE, DE> dim = spline.getEvaluator();
		final int degree = knots.getDegree();
		final double[] knotValues = knots.knots;
		final PersistentList<Axis> types = dim.getTypeList();
		
		// Index of the last knot, n + p + 1 with n = size - 1.
		final int end = spline.size() - 1 + degree + 1;
		
		// Initialize
		int left = degree;
		int right = degree + 1;
		final Accumulator[] tempPoints = dim.newMutableArray(right);
		final Accumulator[] alphas = dim.newFilledMutableArray(degree - 1);
		final List<Polyline<P, MP, D, PE, DE>> curves = new LinkedList<>();
		
		for (int i = 0; i <= degree; i++) {
			tempPoints[i] = dim.toMutable(spline.get(i));
		}
		
		final double[] alpha = new double[degree];
		
		while (right < end) {
			int i = right;
			// Advances right over repeated knot values, so mult counts the whole run.
			while (right < end - 1 && knotValues[right + 1] == knotValues[right]) {
				right++;
			}
			
			// Get multiplicity
			int mult = right - i + 1;
			if (mult < degree) {
				// Only degree - mult blending factors are filled, indexed as alpha[k - s] during
				// insertion.
				final double numerator = knotValues[right] - knotValues[left];
				// Calculate alphas
				for (int j = degree; j > mult; j--) {
					alpha[j - mult - 1] = numerator / (knotValues[left + j] - knotValues[left]);
				}
				
				final int r = degree - mult; // insert knot r times
				for (int j = 1; j <= r; j++) {
					int save = r - j;
					int s = mult + j;
					for (int k = degree; k >= s; k--) {
						final double weight = alpha[k - s];
						final double complement = 1 - weight;
						
						final Accumulator t1 = tempPoints[k];
						final Accumulator t2 = tempPoints[k - 1];
						// Overwrites tempPoints[k] in place with weight * t[k] + (1 - weight) *
						// t[k - 1]; k walks downward so that t[k - 1] is still unchanged when it
						// is read.
						Accumulator.combine((x, y) -> weight * x + complement * y, types, t1, t1, t2);
					}
					if (right < end) {
						// The last point of each insertion round is kept to seed the front of the
						// next segment.
						alphas[save].set(tempPoints[degree]);
					}
				}
			}
			
			// Save the Bezier segment on the permanent array
			curves.add(new Polyline<>(dim, PersistentList.fromMapped(a -> dim.toPoint((MP) a), java.util.Arrays.asList(tempPoints))));
			
			if (right < end) {
				// Restore the temporary points to their usual position
				for (int j = 0; j < alphas.length; j++) {
					tempPoints[j].set(alphas[j]);
				}
				
				// Copy the remaining original control points to the temporary array
				if (right < end - 1) {
					// Restored points fill the front, and original control points are copied into
					// slots degree - min(mult, degree) through degree.
					final int offset = right - degree;
					final int mx = Math.min(mult, degree);
					final int from = degree - mx;
					for (int j = from; j <= degree; j++) {
						int indx = j + offset;
						tempPoints[j] = dim.toMutable(spline.get(indx));
					}
				}
				
				left = right++;
			}
		}
		
		return curves;
	}
	
	default PolyCurve<P, MP, D, PE, DE> reparameterizeTo(ValueRange v) {
		return this.reparameterize(v.getMin(), v.getMax());
	}
	
	PolyCurve<P, MP, D, PE, DE> reparameterize(double newBegin, double newEnd);
	
	@Override
	default ParametricCurve<P, MP, D, PE, DE> restrictRange(double begin, double end) {
		return this.trim(begin, end);
	}
	
	void writeTo(PointSink pathBuilder, AffineMap transform);
	
	void writeTo(Point3DSink pathBuilder, Transform transform);
	
	PolyCurve<P, MP, D, PE, DE> copy();
	
	/**
	 * The same curve run backwards, as a NURBS curve with reversed knots and control points.
	 */
	@Override
	default PolyCurve<P, MP, D, PE, DE> reverse() {
		return new SurfaceCurve<>(this).reverse();
	}
}
