/*
 * Presents a java.util.List as doubles by applying mapper to list.get(index) on each read. Size
 * and emptiness follow the list, so changes to it show through.
 */
package unnamed;

import java.util.List;
import java.util.function.ToDoubleFunction;

final class ListSequence<L>
extends AbstractDoubleSequence {
    final ToDoubleFunction<? super L> mapper;
    final List<L> list;

    ListSequence(ToDoubleFunction<? super L> mapper, List<L> list) {
        super();
        this.mapper = mapper;
        this.list = list;
    }

    @Override
    public double valueAt(int index) {
        return mapper.applyAsDouble(list.get(index));
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }
}
