/*
 * Keeps its elements in a private ArrayList that only this instance holds, so chained insert,
 * replace and removeAt calls all edit the same storage.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The list behind ModifiableList.emptyMutable: every change is made in place and returns this.
 */
final class ArrayModifiableList<T> extends AbstractPersistentList<T> implements ModifiableList<T> {

    private final ArrayList<T> elements = new ArrayList<>();

    @Override
    public ModifiableList<T> insert(int index, T e) {
        // As with ArrayList.add, index may run from 0 to size(), and size() appends.
        elements.add(index, e);
        return this;
    }

    @Override
    public ModifiableList<T> replace(int index, T e) {
        elements.set(index, e);
        return this;
    }

    @Override
    public ModifiableList<T> removeAt(int index) {
        // An int argument selects the by-position remove, even when T is Integer.
        elements.remove(index);
        return this;
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public T get(int index) {
        return elements.get(index);
    }
}
