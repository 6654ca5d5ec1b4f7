/*
 * Read-only cursor over a ByteVector that moves by index; remove, set and add all throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List iterator over the bytes of a {@link ByteVector}.
 */
class IndexableByteIterator implements ListIterator
{
    final ByteVector source;
    /**
     * The cursor sits between elements: index is the next element and index - 1 is the previous
     * one. For a size of 2, after two calls to next it is 2, so hasNext is false and previous
     * returns element 1.
     */
    private int index;

    IndexableByteIterator(ByteVector vector)
    {
        source = vector;
        index = 0;
    }

    @Override
    public boolean hasNext()
    {
        return index < source.size();
    }

    public Byte nextByte()
    {
        if (index >= source.size()) throw new NoSuchElementException("index: " + index);
        // The post-increment returns the current element and then advances.
        return source.get(index++);
    }

    @Override
    public boolean hasPrevious()
    {
        return index > 0;
    }

    public Byte previousByte()
    {
        if (index == 0) throw new NoSuchElementException("index: -1");
        // The pre-decrement steps back first, so previous right after next returns the same
        // element.
        return source.get(--index);
    }

    @Override
    public int nextIndex()
    {
        return index;
    }

    @Override
    public int previousIndex()
    {
        return index - 1;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    public void setByte(Byte aByte)
    {
        throw new UnsupportedOperationException();
    }

    public void addByte(Byte aByte)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object previous()
    {
        return previousByte();
    }

    @Override
    public void add(Object e)
    {
        // The raw interface takes Object, so a non-Byte argument throws ClassCastException before
        // the unsupported operation is reached.
        addByte((Byte) e);
    }

    @Override
    public void set(Object e)
    {
        setByte((Byte) e);
    }

    @Override
    public Object next()
    {
        return nextByte();
    }
}
