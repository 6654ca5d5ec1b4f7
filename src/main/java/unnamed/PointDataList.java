/*
 * A growable list of endpoint sets that has a minimum size, which padTo fills up to, and that
 * tracks whether any entry holds a pair. transform builds a copy with each entry transformed,
 * while the spacing, the minimum size and the pair flag carry over unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PointDataList<D extends ControlPoint> implements PersistentList {

    private final double spacing;

    private final List<EndpointSet<D>> entries;

    private final int minSize;

    /**
     * Only ever set and never cleared: once a paired entry is added, the flag stays true, and
     * copies made by transform keep it.
     */
    private boolean hasPair;

    PointDataList(double spacing, int size) {
        this.spacing = spacing;
        // The size serves both as the initial capacity and as the minimum size that padTo fills up
        // to.
        this.entries = new ArrayList<>(size);
        this.minSize = size;
    }

    private PointDataList(Dimension<?, ?, D, ?, ?> dim, PointDataList<D> old, Transform transform) {
        this.spacing = old.spacing;
        this.entries = EmptyIterators.mapAll(old.entries, p -> p.transformWith(dim, transform));
        this.minSize = old.minSize;
        this.hasPair = old.hasPair;
    }

    void add(EndpointSet<D> entry) {
        entries.add(entry);
        hasPair |= entry.isPair();
    }

    @Override
    public int size() {
        return entries.size();
    }

    public EndpointSet<D> entryAt(int index) {
        return entries.get(index);
    }

    void padTo(D value) {
        final List<EndpointSet<D>> entries = this.entries;
        int size = entries.size();
        // With minSize 3 and one entry present, two more single-valued sets of the same value are
        // added; a list at or above minSize is left unchanged.
        while (size < minSize) {
            entries.add(EndpointSet.single(value));
            ++size;
        }
    }

    PointDataList<D> transform(Dimension<?, ?, D, ?, ?> dim, Transform transform) {
        return new PointDataList<>(dim, this, transform);
    }

    @Override
    public Object get(int index) {
        return entryAt(index);
    }

}
