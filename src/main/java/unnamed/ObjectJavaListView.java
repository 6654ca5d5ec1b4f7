package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * java.util.List view of a PersistentList; reads go straight to the list, so later changes show
 * through. set writes through when the list is an ObjectList and throws otherwise.
 */
final class ObjectJavaListView<T> extends AbstractList<T> implements RandomAccess {

    final PersistentList<T> list;

    ObjectJavaListView(PersistentList<T> list) {
        this.list = list;
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T set(int index, T element) {
        if (!(list instanceof ObjectList<T> objects))
            throw new UnsupportedOperationException();
        T old = objects.get(index);
        objects.setAt(index, element);
        return old;
    }
}
