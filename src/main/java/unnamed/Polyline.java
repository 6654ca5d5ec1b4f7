/*
 * Fixed list of at least two non-null points; the public constructor copies every point through
 * the dimension before the private one checks the count and the nulls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Polyline<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint> implements PersistentList<P> {
	protected final List<P> points;
	private final Dimension<P, MP, D, PE, DE> pointFactory;
	
	public Polyline(Dimension<P, MP, D, PE, DE> pointFactory, PersistentList<? extends P> pts) {
		this(pointFactory, EmptyIterators.addAllMapped(new ArrayList<>(pts.size()), pts, pointFactory::copy));
	}
	
	private Polyline(Dimension<P, MP, D, PE, DE> pointFactory, List<P> points) {
		// An empty or single-point list fails with IllegalArgumentException, and a null entry
		// fails with NullPointerException.
		if (points.size() < 2) {
			throw new IllegalArgumentException("Need at least 2 points!");
		}
		for (P p : points) {
			if (p == null) {
				throw new NullPointerException("Null points are not allowed!");
			}
		}
		
		this.pointFactory = pointFactory;
		this.points = points;
	}
	
	@Override
	public int size() {
		return this.points.size();
	}

	@Override
	public P get(final int i) {
		return this.points.get(i);
	}
}
