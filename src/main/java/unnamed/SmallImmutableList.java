/*
 * Holds up to 64 elements in a flat array, and every change copies that array into a new list.
 * Inserting into a full list splits it into a two-segment TreeImmutableList. tryInsert returns
 * null when the list is full, so a tree can look for room elsewhere.
 */
package unnamed;

import java.util.Arrays;

class SmallImmutableList<T> extends ImmutableList<T> {

    /**
     * Only read after construction; ImmutableLists creates these lists with at most 64 elements.
     */
    private final Object[] elements;

    @SafeVarargs
    public SmallImmutableList(T... elements) {
        // Keeps the passed array itself, so changing that array afterwards changes the list.
        this.elements = elements;
    }

    public SmallImmutableList(T[] arr, int offset, int length) {
        this.elements = Arrays.copyOfRange(arr, offset, offset + length);
    }

    /**
     * Builds e followed by length elements of arr starting at offset, which forms the right half
     * of a split.
     */
    public SmallImmutableList(T e, T[] arr, int offset, int length) {
        this.elements = new Object[length + 1];
        this.elements[0] = e;
        System.arraycopy(arr, offset, this.elements, 1, length);
    }

    @Override
    public ImmutableList<T> insert(int index, T e) {
        if (index < 0 || index > elements.length) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, elements.length));
        } else {
            // Trace for a full list and index 10: the left part keeps elements 0 to 9, and the
            // right part holds e followed by the remaining 54.
            if (elements.length == 64) {
                if (index == 64) {
                    // An insert at either end shares this list intact and adds a one-element
                    // neighbour.
                    return new TreeImmutableList<>(this, new SmallImmutableList<>(e));
                } else if (index == 0) {
                    return new TreeImmutableList<>(new SmallImmutableList<>(e), this);
                } else {
                    return new TreeImmutableList<>(new SmallImmutableList<>((T[]) elements, 0, index),
                            new SmallImmutableList<>(e, (T[]) elements, index, elements.length - index));
                }
            } else {
                // When room remains: copy the prefix, place e, then shift the suffix up by one.
                var copy = new Object[elements.length + 1];
                if (index > 0) {
                    System.arraycopy(elements, 0, copy, 0, index);
                }
                copy[index] = e;
                if (index < elements.length) {
                    System.arraycopy(elements, index, copy, index + 1, elements.length - index);
                }
                return new SmallImmutableList<>((T[]) copy);
            }
        }
    }

    @Override
    public ImmutableList<T> replace(int index, T e) {
        if (index < 0 || index > elements.length) {
            throw new IndexOutOfBoundsException(String.format("Index %d is out of range [0,%d]!", index, elements.length));
        } else {
            // Replacing an element with the same reference returns this list unchanged.
            if (e == elements[index]) {
                return this;
            } else {
                var copy = elements.clone();
                copy[index] = e;
                return new SmallImmutableList<>((T[]) copy);
            }
        }
    }

    @Override
    public ImmutableList<T> tryInsert(int index, T e) {
        if (elements.length < 64) {
            return insert(index, e);
        } else {
            return null;
        }
    }

    @Override
    public ImmutableList<T> removeAt(int index) {
        final int size = elements.length;
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(String.format("Index %d out of range [0,%d[!", index, elements.length));
        } else if (size == 1) {
            // Removing the only element returns the shared empty list.
            return ImmutableLists.empty();
        } else if (index == size - 1) {
            // Removing the last element is just a truncating copy.
            return new SmallImmutableList<>((T[]) Arrays.copyOf(elements, size - 1));
        } else {
            var copy = new Object[size - 1];
            if (index > 0) {
                System.arraycopy(elements, 0, copy, 0, index);
            }
            if (index < size - 1) {
                System.arraycopy(elements, index + 1, copy, index, size - index - 1);
            }
            return new SmallImmutableList<>((T[]) copy);
        }
    }

    @Override
    public int size() {
        return elements.length;
    }

    @Override
    public T get(int index) {
        if (index < 0 || index >= elements.length) {
            throw new IndexOutOfBoundsException(String.format("Index %d out of range [0,%d[!", index, elements.length));
        } else {
            return (T)elements[index];
        }
    }

    @Override
    public int copyRange(final T[] arr, int offset, int index, final int length) {
        // Returns the next free offset, so callers can chain copies of several lists.
        System.arraycopy(elements, index, arr, offset, length);
        return offset + length;
    }

    @Override
    public boolean isFull() {
        // Full at 64 elements, the point where insert starts splitting.
        return elements.length == 64;
    }

    @Override
    public long getCapacity() {
        return 64L;
    }

    @Override
    public String toString() {
        return Countable.format(this);
    }
}
