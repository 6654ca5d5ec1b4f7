/*
 * Adapts a BoundaryItem to the HatchBoundary interface. Every read callback, readContents and
 * write are forwarded unchanged to the wrapped delegate, and the delegate's flags are reported as
 * the boundary type. Subclasses supply copy and may replace write, as the polyline variant does.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.BoundaryItem;
import de.torrino.ac.database.BoundaryPathFlag;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

public abstract class DelegatingBoundary<T extends BoundaryItem> implements HatchBoundary {

    /**
     * Set once in the constructor; subclasses read it to build their copies.
     */
    protected final T delegate;

    protected DelegatingBoundary(T delegate) {
        this.delegate = delegate;
    }

    @Override
    public FlagSet<BoundaryPathFlag> getBoundaryType() {
        // This flag set is what PlaceholderBoundary keeps when code 290 replaces a boundary in
        // HatchBoundariesContextData.
        return delegate.getFlags();
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        return delegate.readDouble(groupCode, value, context);
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext context) {
        return delegate.readShort(groupCode, value, context);
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext context) {
        return delegate.readInt(groupCode, value, context);
    }

    @Override
    public boolean readLong(final short groupCode, final long value, final ReadContext context) {
        return delegate.readLong(groupCode, value, context);
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        return delegate.readString(groupCode, value, context);
    }

    @Override
    public boolean readBytes(final short groupCode, final byte[] value, final ReadContext context) {
        return delegate.readBytes(groupCode, value, context);
    }

    @Override
    public boolean readContents(ReadContext context) {
        return delegate.readContents(context);
    }

    @Override
    public void write(final DxfWriter writer) {
        delegate.write(writer);
    }
}
