/*
 * View of size elements of another ObjectList, starting at offset. Indices are checked against the
 * view and then shifted onto base, for both reads and writes.
 */
package unnamed;

class ObjectSubList<T> extends ObjectListBase<T> {

    final int size;

    @Override
    public void setAt(int index, T value) {
        // Index 0 of the view is base index offset.
        if (index >= 0 && index < this.size) {
            base.setAt(index + offset, value);
        } else {
            throw new IndexOutOfBoundsException("index = " + index);
        }
    }

    final int offset, end;
    final ObjectList<T> base;

    ObjectSubList(ObjectList<T> base, int size, int offset, int end) {
        this.base = base;
        this.size = size;
        this.offset = offset;
        this.end = end;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public T get(int index) {
        if (index >= 0 && index < this.size) return base.get(index + this.offset);
        else
            throw new IndexOutOfBoundsException("index = " + index);
    }

    @Override
    public ObjectList<T> subList(int fromIndex, int toIndex) {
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
        // Narrowing is rebuilt on base with absolute bounds, so views do not nest: offset 2 and
        // subList(1, 3) ask base for [3, 5).
        return this.base.subList(this.offset + fromIndex, this.offset + toIndex);
    }
}
