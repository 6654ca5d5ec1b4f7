/*
 * ByteVector of exactly one byte, with get, toArray and copyTo answered directly from the stored
 * value.
 */
package unnamed;

final class SingleByteVector extends AbstractIndexable {
  final byte value;

  SingleByteVector(byte value) {
    this.value = value;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public byte get(int index) {
    // Only index 0 is valid; every other index throws.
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
  public byte[] toArray() {
    return new byte[] {value};
  }

  @Override
  public int copyTo(byte[] target, int offset) {
    // Writes one slot and returns the following offset, so an offset of 0 returns 1.
    target[offset] = value;
    return offset + 1;
  }
}
