package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * A very basic primitive representation of byte values.  Implementations of this might be packed tightly
 * or they might be a conglomeration of arbitrary byte values.
 */
public interface ByteVector extends Sized, ByteIterable {
  /** Default vector for saving byte {@code 0}. */
  ByteVector ZERO = of((byte)0);

  /** Uppercase two-character hex digits that represent all possible values for type {@code byte} */
  PersistentList<String> HEX_UPPER = PersistentList.tabulate(256, i -> String.format("%02X", i)).toList();

  /** Lowercase two-character hex digits that represent all possible values for type {@code byte} */
  PersistentList<String> HEX_LOWER = PersistentList.tabulate(256, i -> String.format("%02x", i)).toList();

  /** Default implementation of an empty collection of bytes. */
  AbstractIndexable EMPTY = new EmptyIndexable();

  /**
   * Get the byte at the given index.
   *
   * @param index index of the byte to be retrieved.
   * @return corresponding byte at that index.
   * @throws IndexOutOfBoundsException if 0 &le; {@code index} &lt; {@code size()} is not true.
   */
  byte get(int index);

  default boolean isEmpty() {
    return size() == 0;
  }



  // ======================================================================================
  // SUBRANGE ITERATION
  // ======================================================================================

  @Override
  default ByteIterator byteIterator() {
    return rangeIterator(0, size());
  }

  /**
   * Returns an iterator for this vector's subrange. No checks are done.
   *
   * @param from starting index
   * @param to end-exclusive index
   * @return iterator for vector elements in that range
   */
  default ByteIterator rangeIterator(int from, int to) {
    // Bounds are not checked here; an invalid index surfaces only from get() during iteration.
    return new ByteRangeIterator(this, from, to);
  }

  @Override
  default Iterator<Byte> iterator() {
    return listIterator();
  }

  /**
   * Returns an iterator for returning the vector contents in order.
   *
   * @return iterator for vector elements.
   */
  default ListIterator<Byte> listIterator() {
    return new IndexableByteIterator(this);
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
  default AbstractIndexable subVector(int from, int to) {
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
      : new SubIndexable(this, size, from);
  }

  /**
   * Return a "tail" of this vector, i.e., all elements starting from {@code from} inclusive to the end.
   *
   * @param from starting point of the returned vector.
   * @return vector starting from {@code from}.
   */
  default AbstractIndexable tail(int from) {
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
  default byte[] toArray() {
    if (isEmpty()) {
      // Empty vectors return a shared array instead of allocating a new one.
      return EmptyArrays.EMPTY_BYTES;
    }
    byte[] result = new byte[size()];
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
  default int copyTo(byte[] target, int offset) {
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
  default int copyRange(byte[] target, int offset, int from, int length) {
    // Returns offset + length; e.g. offset 2, length 3 gives 5.
    ByteIterator iter = rangeIterator(from, from + length);
    while (iter.hasNext()) {
      target[offset++] = iter.nextByte();
    }
    return offset;
  }



  // ======================================================================================
  // LITERAL METHODS
  // ======================================================================================

  static AbstractIndexable of(byte value) {
    return new SingleByteVector(value);
  }

  /**
   * Formats the first element, then each remaining one preceded by a comma, e.g. "[1,-2]".
   */
  static String format(ByteVector v) {
    if (v.isEmpty()) {
      return "[]";
    }
    StringBuilder result = new StringBuilder();
    result.append('[').append(v.get(0));
    for (ByteIterator iter = v.tail(1).byteIterator(); iter.hasNext(); ) {
      result.append(',')
        .append(iter.nextByte());
    }
    result.append(']');
    return result.toString();
  }

  static boolean equalsVector(ByteVector v0, ByteVector v1) {
    if (v0 == v1) {
      return true;
    }
    // Different sizes can never be equal, so the element loop is skipped.
    if (v0.size() != v1.size()) {
      return false;
    }
    ByteIterator i0 = v0.byteIterator();
    ByteIterator i1 = v1.byteIterator();
    while (i0.hasNext() && i1.hasNext()) {
      if (i0.nextByte() != i1.nextByte()) {
        return false;
      }
    }
    // Both iterators must be exhausted for the vectors to be equal.
    return !i0.hasNext() && !i1.hasNext();
  }

  static boolean equalsObject(ByteVector v0, Object o) {
    if (o instanceof ByteVector) {
      return equalsVector(v0, (ByteVector)o);
    }
    return false;
  }

  /**
   * Lexicographic with signed byte order, so -128 sorts before 0; a shorter prefix sorts first.
   */
  static int compareVectors(ByteVector v0, ByteVector v1) {
    ByteIterator i0 = v0.byteIterator();
    ByteIterator i1 = v1.byteIterator();
    while (i0.hasNext() && i1.hasNext()) {
      int result = Byte.compare(i0.nextByte(), i1.nextByte());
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

  static int hashVector(ByteVector v) {
    // Same formula as List.hashCode; Byte.hashCode is the value itself, so [1,2] gives 31*(31+1)+2
    // = 994.
    int result = 1;
    for (ByteIterator iter = v.byteIterator(); iter.hasNext(); ) {
      final Byte e = iter.boxedNext();
      result = 31 * result + Byte.hashCode(e);
    }
    return result;
  }
}
