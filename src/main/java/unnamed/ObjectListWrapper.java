/*
 * ObjectList over a java.util.List whose reads, writes and size go straight to that list. Bounds
 * and write support are therefore those of the wrapped list.
 */
package unnamed;

import java.util.List;

final class ObjectListWrapper<T> extends ObjectListBase<T> {

    final List<T> list;

    ObjectListWrapper(List<T> list) {
        this.list = list;
    }

    @Override
    public void setAt(int index, T value) {
        this.list.set(index, value);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public T get(int index) {
        return this.list.get(index);
    }
}
