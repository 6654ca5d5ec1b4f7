/*
 * Base collection whose hash, equality and text form come from shared helpers, comparing
 * element-wise against persistent lists.
 */
package unnamed;

import java.util.Objects;

@SuppressWarnings("EqualsAndHashcode")
public abstract class AbstractImmutableCollection<TT> implements Countable<TT> {
    public AbstractImmutableCollection() {
    }

    @Override
    public int hashCode() {
        return EmptyIterators.iterableHash(this);
    }

    @Override
    public boolean equals(final Object object) {
        // Only PersistentList instances can be equal, even when another collection holds the same
        // elements.
        if (!(object instanceof PersistentList))
            return false;
        // Elements are matched with Objects.deepEquals, so nested arrays compare by content.
        return Countable.equalsWith(this, (PersistentList) object, Objects::deepEquals);
    }

    @Override
    public String toString() {
        return Countable.format(this);
    }

}
