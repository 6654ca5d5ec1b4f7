package unnamed;

/**
 * An Iterable of Byte that can also hand out its values unboxed.
 */
public interface ByteIterable extends Iterable<Byte> {

    ByteIterator byteIterator();
}
