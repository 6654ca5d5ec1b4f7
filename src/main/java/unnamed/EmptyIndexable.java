/*
 * A byte vector with no elements, which answers every query directly instead of going through the
 * shared ByteVector helpers.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.function.Consumer;

/**
 *  An indexable constant that contains no data.
 */
final class EmptyIndexable extends AbstractIndexable
{
    @Override
    public int size()
    {
        return 0;
    }

    @Override
    public byte get(int index)
    {
        // Every index is out of range, including zero.
        throw new IndexOutOfBoundsException("Empty indexable has no elements!");
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public int copyTo(byte[] dest, int offset)
    {
        // Nothing is copied, so the next write position is the offset that was passed in.
        return offset;
    }

    @Override
    public int copyRange(byte[] dest, int offset, int fromIndex, int toIndex)
    {
        return offset;
    }

    @Override
    public byte[] toArray()
    {
        // Returns the constant empty array rather than allocating a new one.
        return EmptyArrays.EMPTY_BYTES;
    }

    @Override
    public Iterator<Byte> iterator()
    {
        return EmptyIterators.emptyIterator();
    }

    @Override
    public ListIterator<Byte> listIterator()
    {
        return EmptyIterators.emptyListIterator();
    }

    @Override
    public ByteIterator byteIterator()
    {
        return EmptyIterators.EMPTY_BYTE_ITERATOR;
    }

    @Override
    public int compareToIndexable(ByteVector t)
    {
        // An empty vector equals another empty one and sorts before any non-empty one. A null
        // argument throws NullPointerException from isEmpty.
        return t.isEmpty() ? 0 : -1;
    }

    @Override
    public String toString()
    {
        return "[]";
    }

    @Override
    public int hashCode()
    {
        return 1;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equal to any ByteVector that is empty, whatever its class; null and non-vectors give
        // false.
        return obj instanceof ByteVector && ((ByteVector) obj).isEmpty();
    }

    @Override
    public void forEach(Consumer<? super Byte> action)
    {
        // Does nothing.
    }

    @Override
    public int compareTo(Object o)
    {
        return compareToIndexable((ByteVector) o);
    }
}
