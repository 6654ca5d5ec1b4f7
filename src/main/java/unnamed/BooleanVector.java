package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * A very basic primitive representation of boolean values.  Implementations of this might be packed tightly
 * or they might be a conglomeration of arbitrary boolean values.
 */
public interface BooleanVector extends Sized, BooleanIterable {
  /** Default vector for saving boolean {@code false}. */
  BooleanVector FALSE = of(false);

  /** Default vector for saving boolean {@code true}. */
  BooleanVector TRUE = of(true);

  /** Default implementation of an empty collection of bits. */
  AbstractBooleanVector EMPTY = new EmptyBooleanVector();

  /**
   * Get the boolean at the given index.
   *
   * @param index index of the boolean to be retrieved.
   * @return corresponding boolean at that index.
   * @throws IndexOutOfBoundsException if 0 &le; {@code index} &lt; {@code size()} is not true.
   */
  boolean get(int index);

  default boolean isEmpty() {
    return size() == 0;
  }



  // ======================================================================================
  // SUBRANGE ITERATION
  // ======================================================================================

  @Override
  default BooleanIterator booleanIterator() {
    return rangeIterator(0, size());
  }

  /**
   * Returns an iterator for this vector's subrange. No checks are done.
   *
   * @param from starting index
   * @param to end-exclusive index
   * @return iterator for vector elements in that range
   */
  default BooleanIterator rangeIterator(int from, int to) {
    // Bounds are not checked here; an invalid index surfaces only from get() during iteration.
    return new BooleanRangeIterator(this, from, to);
  }

  @Override
  default Iterator<Boolean> iterator() {
    return listIterator();
  }

  /**
   * Returns an iterator for returning the vector contents in order.
   *
   * @return iterator for vector elements.
   */
  default ListIterator<Boolean> listIterator() {
    return new BooleanVectorListIterator(this);
  }

  /**
   * Returns a view of a range inside this vector.
   *
   * @param from starting index for the sub-vector (inclusive)
   * @param to end index for the sub-vector (exclusive)
   * @return part of this vector
   * @throws IndexOutOfBoundsException if {@code from} &lt; 0 or {@code to} &gt; {@link #size()}
   * @throws IllegalArgumentException if {@code from} &gt; {@code to}
   */
  default AbstractBooleanVector subVector(int from, int to) {
    // The three checks match List.subList: index errors for bad ends, argument error for reversed
    // ends.
    if (from < 0) {
      throw new IndexOutOfBoundsException("fromIndex = " + from);
    }
    if (to > size()) {
      throw new IndexOutOfBoundsException("toIndex = " + to);
    }
    if (from > to) {
      throw new IllegalArgumentException("fromIndex(" + from + ") > toIndex(" + to + ")");
    }
    int size = to - from;
    // Zero-length ranges share the EMPTY instance, e.g. subVector(2, 2).
    return size == 0
      ? EMPTY
      : new SubBooleanVector(this, size, from);
  }

  /**
   * Return a "tail" of this vector, i.e., all elements starting from {@code from} inclusive to the end.
   *
   * @param from starting point of the returned vector.
   * @return vector starting from {@code from}.
   */
  default AbstractBooleanVector tail(int from) {
    // Start index passes through IndexUtil.wrapIndexOf before the range checks in subVector.
    return subVector(IndexUtil.wrapIndexOf(from, this), size());
  }



  // ======================================================================================
  // ARRAY CONVERSION
  // ======================================================================================

  /**
   * Create a new array that represents the current content of this vector. The order of the elements is the
   * same as when iterating over it.
   *
   * @return array of the same size as this vector
   */
  default boolean[] toArray() {
    if (isEmpty()) {
      // Empty vectors return a shared array instead of allocating a new one.
      return EmptyArrays.EMPTY_BOOLEANS;
    }
    boolean[] result = new boolean[size()];
    copyTo(result, 0);
    return result;
  }

  /**
   * Copies the contents of this object to an existing array, starting at the given offset.
   *
   * @param target target array to modify
   * @param offset first index in {@code target} that will be modified.
   * @return index of the first value after those that have been modified.
   */
  default int copyTo(boolean[] target, int offset) {
    return copyRange(target, offset, 0, size());
  }

  /**
   * Copies a range of the contents of this object to an existing array, starting at the given offset.
   *
   * @param target target array to modify
   * @param offset first index in {@code target} that will be modified
   * @param from first index in this vector to copy
   * @param length number of values to copy
   * @return index of the first value after those that have been modified.
   */
  default int copyRange(boolean[] target, int offset, int from, int length) {
    // Returns offset + length; e.g. offset 2, length 3 gives 5.
    BooleanIterator iter = rangeIterator(from, from + length);
    while (iter.hasNext()) {
      target[offset++] = iter.nextBoolean();
    }
    return offset;
  }



  // ======================================================================================
  // LITERAL METHODS
  // ======================================================================================

  static AbstractBooleanVector of(boolean value) {
    return new SingleBooleanVector(value);
  }

  /**
   * Formats the first element, then each remaining one preceded by a comma, e.g. "[true,false]".
   */
  static String format(BooleanVector v) {
    if (v.isEmpty()) {
      return "[]";
    }
    StringBuilder result = new StringBuilder();
    result.append('[').append(v.get(0));
    for (BooleanIterator iter = v.tail(1).booleanIterator(); iter.hasNext(); ) {
      result.append(',')
        .append(iter.nextBoolean());
    }
    result.append(']');
    return result.toString();
  }

  static boolean equalsVector(BooleanVector v0, BooleanVector v1) {
    if (v0 == v1) {
      return true;
    }
    // Different sizes can never be equal, so the element loop is skipped.
    if (v0.size() != v1.size()) {
      return false;
    }
    BooleanIterator i0 = v0.booleanIterator();
    BooleanIterator i1 = v1.booleanIterator();
    while (i0.hasNext() && i1.hasNext()) {
      if (i0.nextBoolean() != i1.nextBoolean()) {
        return false;
      }
    }
    // Both iterators must be exhausted for the vectors to be equal.
    return !i0.hasNext() && !i1.hasNext();
  }

  static boolean equalsObject(BooleanVector v0, Object o) {
    if (o instanceof BooleanVector) {
      return equalsVector(v0, (BooleanVector)o);
    }
    return false;
  }

  /**
   * Lexicographic order with false before true; a shorter prefix sorts first, so [true] is less
   * than [true,false].
   */
  static int compareVectors(BooleanVector v0, BooleanVector v1) {
    BooleanIterator i0 = v0.booleanIterator();
    BooleanIterator i1 = v1.booleanIterator();
    while (i0.hasNext() && i1.hasNext()) {
      int result = Boolean.compare(i0.nextBoolean(), i1.nextBoolean());
      if (result != 0) {
        return result;
      }
    }
    if (i0.hasNext()) {
      return 1;
    }
    if (i1.hasNext()) {
      return -1;
    }
    return 0;
  }

  static int hashVector(BooleanVector v) {
    // Same formula as List.hashCode, e.g. [true] gives 31*1 + 1231 = 1262, and an empty vector
    // gives 1.
    int result = 1;
    for (BooleanIterator iter = v.booleanIterator(); iter.hasNext(); ) {
      final Boolean e = iter.boxedNext();
      result = 31 * result + Boolean.hashCode(e);
    }
    return result;
  }
}
