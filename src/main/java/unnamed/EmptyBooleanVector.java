/*
 * Zero-length BooleanVector that answers every query with a constant: copies leave the target
 * untouched and return the offset, iterators come from EmptyIterators, and it compares before any
 * non-empty vector. Its hashCode, equals and compareVector agree with the generic helpers for a
 * vector of size 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

final class EmptyBooleanVector extends AbstractBooleanVector {
  @Override
  public int size() {
    return 0;
  }

  @Override
  public boolean get(int index) {
    throw new IndexOutOfBoundsException("Empty indexable has no elements!");
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public int copyTo(boolean[] target, int offset) {
    return offset;
  }

  @Override
  public int copyRange(boolean[] target, int offset, int from, int length) {
    return offset;
  }

  @Override
  public boolean[] toArray() {
    return EmptyArrays.EMPTY_BOOLEANS;
  }

  @Override
  public Iterator<Boolean> iterator() {
    return EmptyIterators.emptyIterator();
  }

  @Override
  public ListIterator<Boolean> listIterator() {
    return EmptyIterators.emptyListIterator();
  }

  @Override
  public BooleanIterator booleanIterator() {
    return EmptyIterators.EMPTY_BOOLEAN_ITERATOR;
  }

  @Override
  public int compareVector(BooleanVector v) {
    // This matches compareVectors, where the side that still has elements sorts greater, so the
    // empty vector is less than every non-empty one.
    return v.isEmpty() ? 0 : -1;
  }

  @Override
  public String toString() {
    return "[]";
  }

  @Override
  public int hashCode() {
    // Equals the seed of hashVector when the loop has no elements, so it matches any other empty
    // vector's hash.
    return 1;
  }

  @Override
  public boolean equals(Object o) {
    // Any empty BooleanVector counts as equal, whatever its class.
    return o instanceof BooleanVector && ((BooleanVector)o).isEmpty();
  }

  @Override
  public int compareTo(Object o) {
    return compareVector((BooleanVector)o);
  }
}
