/*
 * Stands in for a boundary that code 290 replaced, keeping only its flag set. It consumes no
 * values and reports its reading as finished. Its write emits code 90 with the flags followed by
 * 290 true, so a reader of that output again replaces the boundary built from that 90 with a
 * placeholder.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.BoundaryPathFlag;
import de.torrino.ac.database.CloneSession;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Boundary which only keeps its type and reads no data.
 * It is written with group code 290 set to <code>true</code>.
 */
public class PlaceholderBoundary implements HatchBoundary {
    /**
     * Final, and the only state of this class, which is why copy can return the same instance.
     */
    private final FlagSet<BoundaryPathFlag> type;

    public PlaceholderBoundary(final FlagSet<BoundaryPathFlag> type) {
        this.type = type;
    }

    @Override
    public FlagSet<BoundaryPathFlag> getBoundaryType() {
        return this.type;
    }


    /**
     * Returns this boundary itself.
     */
    @Override
    public HatchBoundary copy(final CloneSession cloneSession) {
        // The copy shares the instance and its flag set with the original.
        return this;    // no need to copy, because the type is not changeable
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        // Every read method returns false, so the hatch reader reports values sent to a
        // placeholder as unconsumed.
        return false;
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(final short groupCode, final long value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes(final short groupCode, final byte[] value, final ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Nothing is pending after reading, so it reports success at once.
        return true;
    }

    @Override
    public void write(final DxfWriter writer) {
        writer.write(90, type);
        writer.write(290, true);
    }
}
