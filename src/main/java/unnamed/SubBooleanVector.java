/*
 * Window of size elements of a base vector, starting at offset, that reads by shifting the index
 * after checking it against its own size.
 */
package unnamed;

/**
 * Represents a range of another vector, with range checking.
 */
class SubBooleanVector extends AbstractBooleanVector {
  final int size;
  final int offset;
  final BooleanVector base;

  SubBooleanVector(BooleanVector base, int size, int offset) {
    super();
    this.base = base;
    this.size = size;
    this.offset = offset;
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public boolean get(int index) {
    // Checked against the window size, not the base size, so base elements past the window cannot
    // be reached.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("No such element: " + index);
    }
    return base.get(index + offset);
  }

  @Override
  public AbstractBooleanVector subVector(int from, int to) {
    if (from < 0) {
      throw new IndexOutOfBoundsException("fromIndex = " + from);
    }
    if (to > size) {
      throw new IndexOutOfBoundsException("toIndex = " + to);
    }
    if (from > to) {
      throw new IllegalArgumentException("fromIndex(" + from + ") > toIndex(" + to + ")");
    }
    // Bounds are shifted and handed to the base, so a sub-view of a sub-view refers to the base
    // directly. For example, a view with offset 2 asked for (1,3) returns base.subVector(3,5).
    return base.subVector(offset + from, offset + to);
  }
}
