package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneSession;

import unnamed.ContextBase;
import unnamed.ReadContext;

/**
 * Data held inside an AnnotScaleObjectContextData. Each default read callback returns false,
 * meaning the group was not consumed, so an implementation overrides only the types it handles.
 */
public interface ContextData<T extends ContextData<T>> extends ContextBase {

    /**
     * @param cloneSession The current clone session
     * @return A copy of this object.
     */
    T copy(CloneSession cloneSession);

    // default implementations of the callbacks

    @Override
    default boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        return false;
    }

    @Override
    default boolean readShort(final short groupCode, final short value, final ReadContext context) {
        return false;
    }

    @Override
    default boolean readInt(final short groupCode, final int value, final ReadContext context) {
        return false;
    }

    @Override
    default boolean readLong(final short groupCode, final long value, final ReadContext context) {
        return false;
    }

    @Override
    default boolean readString(final short groupCode, final String value, final ReadContext context) {
        return false;
    }

    @Override
    default boolean readBytes(final short groupCode, final byte[] value, final ReadContext context) {
        return false;
    }

    /**
     * Checks if the concrete class (implementing this interface) recognizes the context,
     * i.e. is able to read data from it.
     *
     * @param context A ReadContext, presumably containing the subclass name
     * @return <code>true</code> if the concrete class recognizes the ReadContext
     */
    default boolean isRecognized(final ReadContext context) {
        // By default the annot scale section is recognized as well. Implementations add their own
        // marker and chain to this through super.
        return context.isSubclass("AcDbAnnotScaleObjectContextData");
    }
}
