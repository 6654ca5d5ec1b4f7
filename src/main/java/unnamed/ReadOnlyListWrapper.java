/*
 * PersistentList over a java.util.List whose outward views block writes. Ranged views keep reading
 * this wrapper's list by position, and spliterators walk it by index.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Spliterator;

final class ReadOnlyListWrapper<T> extends AbstractPersistentList<T> {

    final List<T> list;

    ReadOnlyListWrapper(List<T> list) {
        this.list = list;
    }

    /**
     * Gives SubListView this wrapper typed as its base class, so that narrowing and spliterators
     * can call it.
     */
    AbstractPersistentList<T> asBase() {
        return this;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public Collection<T> asCollection() {
        // The unmodifiable wrappers reject writes but still reflect changes made to list itself.
        return Collections.unmodifiableCollection(list);
    }

    @Override
    public List<T> asList() {
        return Collections.unmodifiableList(list);
    }

    @Override
    public PersistentList<T> subList(int fromIndex, int toIndex) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex = " + fromIndex);
        }
        if (toIndex > size()) {
            throw new IndexOutOfBoundsException("toIndex = " + toIndex);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex +
                    ") > toIndex(" + toIndex + ")");
        }
        int len = toIndex - fromIndex;
        // Empty ranges give the shared empty list; any other range gives a SubListView that
        // records its size, start and end.
        return switch (len) {
            case 0 -> PersistentList.emptyList();
            default -> new SubListView<>(this, len, fromIndex, toIndex);
        };
    }

    @Override
    public PersistentList<T> toList() {
        return this;
    }

    @Override
    public Spliterator<T> spliterator() {
        return indexedSpliterator();
    }

    public Spliterator<T> indexedSpliterator() {
        // Built as fixed, so the spliterator also reports IMMUTABLE.
        return new IndexedSpliterator<T>(this, 0, size(), true);
    }
}
