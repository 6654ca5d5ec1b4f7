/*
 * Float list holding exactly one value, with size, lookup and copying answered directly.
 */
package unnamed;

final class SingletonFloatList extends AbstractFloatList {
    final float value;

    SingletonFloatList(final float value) {
        this.value = value;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public float get(final int index) {
        // Only index 0 is valid; any other index, negative included, throws.
        if (index != 0)
            throw new IndexOutOfBoundsException(String.format("Index %d for indexable of size 1!", index));

        return value;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public float[] toArray() {
        // Each call allocates a new one-element array.
        return new float[]{value};
    }

    @Override
    public int copyTo(final float[] arr, final int index) {
        arr[index] = value;
        // Writes one element and returns the next free position, so index 4 returns 5.
        return index + 1;
    }

}
