/*
 * Read-only list view over a SpatialCurve's stored points: its size matches the wrapped list, and
 * each get maps the stored point through the owner's inverseTransform again, caching nothing.
 */
package unnamed;

class SpatialPoints extends AbstractPersistentList {
	final PersistentList points;
	final Dimension evaluator;
	final SpatialCurve owner;
	
	SpatialPoints(SpatialCurve owner, PersistentList points, Dimension evaluator) {
		this.owner = owner;
		this.points = points;
		this.evaluator = evaluator;
	}
	
	@Override
	public int size() {
		return this.points.size();
	}
	
	@Override
	public ControlPoint get(int i) {
		return this.getPoint(i);
	}

	public ControlPoint getPoint(int i) {
		return this.evaluator.transform(this.owner.inverseTransform, (ControlPoint) this.points.get(i));
	}
}
