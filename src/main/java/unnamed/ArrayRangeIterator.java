/*
 * Walks a fixed window of an array, from a start index for a given count, and checks the window
 * against the array length once, in the constructor. After that, next only compares the cursor
 * with the precomputed end.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for a consecutive block of elements inside an arbitrary array.
 *
 * @param <T> element type
 */
public class ArrayRangeIterator<T> implements Iterator<T> {
  private final T[] array;
  private int cursor;
  private final int end;

  public ArrayRangeIterator(T[] array, int start, int length) {
    if (start < 0) {
      throw new IllegalArgumentException("start has to be non-negative, but is " + start);
    }
    if (length < 0) {
      throw new IllegalArgumentException("length has to be non-negative, but is " + length);
    }

    // Written as a subtraction so it cannot overflow: array.length minus a non-negative length
    // stays in int range. For example, start 2 and length Integer.MAX_VALUE on a 5-element array
    // gives 2 > 5 - MAX, so it throws, although start + length would have wrapped negative.
    if (start > array.length - length) {
      // The sum is widened to long so the message shows the true end rather than a wrapped value.
      throw new IllegalArgumentException(String.format("Cannot iterate to %d+%d=%d when array has only %d elements!", start, length, (long) start + (long) length, array.length));
    }

    this.array = array;
    cursor = start;
    // Cannot overflow, because the check above guarantees start + length is at most array.length.
    end = start + length;
  }

  @Override
  public boolean hasNext() {
    return cursor < end;
  }

  @Override
  public T next() {
    if (cursor < end) {
      return array[cursor++];
    }
    throw new NoSuchElementException("Iterating over the end!");
  }
}
