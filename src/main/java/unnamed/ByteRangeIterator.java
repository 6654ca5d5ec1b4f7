/*
 * Yields the bytes of a ByteVector in the half-open range from to to by calling get with a moving
 * position. The constructor does no bounds checking.
 */
package unnamed;

import java.util.NoSuchElementException;

class ByteRangeIterator implements ByteIterator {
  private int position;
  final int from;
  final int to;
  final ByteVector vector;

  ByteRangeIterator(ByteVector vector, int from, int to) {
    this.vector = vector;
    this.from = from;
    this.to = to;
    position = from;
  }

  @Override
  public byte nextByte() {
    if (position >= to) {
      // Only running past to is caught here; indices outside the vector itself fail inside
      // vector.get.
      throw new NoSuchElementException(String.format("Index %s out of allowed range [%d, %d[!", position, from, to));
    }
    return vector.get(position++);
  }

  @Override
  public boolean hasNext() {
    return position < to;
  }
}
