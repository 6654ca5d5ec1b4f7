/*
 * Gives byte vectors shared comparison, hashing, equality and text form by handing each one to a
 * static helper on ByteVector, so subclasses only have to supply element access.
 */
package unnamed;

import java.util.Objects;

public abstract class AbstractIndexable implements Comparable, ByteVector
{
    public int compareToIndexable(ByteVector t)
    {
        Objects.requireNonNull(t);
        return ByteVector.compareVectors(this, t);
    }

    @Override
    public int hashCode()
    {
        return ByteVector.hashVector(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        return ByteVector.equalsObject(this, obj);
    }

    @Override
    public String toString()
    {
        return ByteVector.format(this);
    }

    @Override
    public int compareTo(Object o)
    {
        // The raw Comparable cast means that comparing with an object that is not a ByteVector
        // throws ClassCastException.
        return compareToIndexable((ByteVector) o);
    }
}
