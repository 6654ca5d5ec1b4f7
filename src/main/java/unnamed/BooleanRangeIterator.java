/*
 * Yields the elements of a BooleanVector from index from up to, but excluding, to, by calling get
 * with a moving position. No bounds are checked at construction.
 */
package unnamed;

import java.util.NoSuchElementException;

class BooleanRangeIterator implements BooleanIterator {
  private int position;
  final int from;
  final int to;
  final BooleanVector vector;

  BooleanRangeIterator(BooleanVector vector, int from, int to) {
    this.vector = vector;
    this.from = from;
    this.to = to;
    position = from;
  }

  @Override
  public boolean nextBoolean() {
    if (position >= to) {
      // Only running past to is caught here; a range that lies outside the vector fails inside
      // vector.get instead.
      throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!", position, from, to));
    }
    return vector.get(position++);
  }

  @Override
  public boolean hasNext() {
    return position < to;
  }
}
