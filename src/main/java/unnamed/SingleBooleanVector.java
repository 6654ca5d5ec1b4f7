/*
 * BooleanVector holding exactly one value, with get, toArray and copyTo answered from the field
 * instead of through iteration.
 */
package unnamed;

final class SingleBooleanVector extends AbstractBooleanVector {
  final boolean value;

  SingleBooleanVector(boolean value) {
    this.value = value;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public boolean get(int index) {
    // Only index 0 exists; any other index throws.
    if (index != 0) {
      throw new IndexOutOfBoundsException(String.format("Index %d for indexable of size 1!", index));
    }
    return value;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public boolean[] toArray() {
    return new boolean[] {value};
  }

  @Override
  public int copyTo(boolean[] target, int offset) {
    // Writes a single slot and returns the next free offset, so offset 4 returns 5.
    target[offset] = value;
    return offset + 1;
  }
}
