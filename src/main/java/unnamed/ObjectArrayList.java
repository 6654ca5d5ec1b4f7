/*
 * Fixed-size list backed directly by an array. setAt writes into that array, so changes show
 * through every view that shares it.
 */
package unnamed;

final class ObjectArrayList<T> extends ObjectListBase<T> {

    final T[] array;

    ObjectArrayList(T[] array) {
        this.array = array;
    }

    @Override
    public ObjectList<T> subList(int fromIndex, int toIndex) {
        // Range checks happen in wrapArrayRange, against the array length.
        return ObjectList.wrapArrayRange(array, fromIndex, toIndex - fromIndex);
    }

    @Override
    public void setAt(int index, T value) {
        this.array[index] = value;
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public T get(int index) {
        return array[index];
    }
}
