/*
 * Pairs a position with a list of derivative entries and exposes both as one indexed sequence:
 * index 0 is the position, and each later index picks one side of an endpoint set. The secondary
 * flag fixes at construction whether the first side or the second side is picked, and transform
 * carries that choice over to the copy.
 */
package unnamed;

import java.util.function.Function;

public class PatchPoint<P extends ControlPoint, D extends ControlPoint> {

    final P position;

    final PointDataList<D> data;

    final boolean secondary;
    final Function<EndpointSet<D>, D> selector;

    PatchPoint(double spacing, P position, int size, boolean secondary) {
        this.position = position;
        this.data = new PointDataList<>(spacing, size);
        this.secondary = secondary;
        this.selector = secondary ? EndpointSet::second : EndpointSet::first;
    }

    private PatchPoint(Dimension<P, ?, D, ?, ?> dim, PatchPoint<P, D> old, Transform transform) {
        this.position = dim.transform(transform, old.position);
        this.data = old.data.transform(dim, transform);
        this.secondary = old.secondary;
        this.selector = old.selector;
    }

    public P getPosition() {
        return position;
    }

    public ControlPoint valueAt(int index) {
        // Shifts the index down by one because data has no slot for the position, so index 2 reads
        // data entry 1.
        return index == 0 ? position : selector.apply(data.entryAt(index - 1));
    }

    public EndpointSet<D> dataAt(int index) {
        return this.data.entryAt(index);
    }

    void addValue(D value) {
        // Adds single-valued entries only until data reaches its minimum size; if data is already
        // at that size, nothing is added.
        this.data.padTo(value);
    }

    PatchPoint<P, D> transform(Dimension<P, ?, D, ?, ?> dim, Transform transform) {
        return new PatchPoint<>(dim, this, transform);
    }

}
