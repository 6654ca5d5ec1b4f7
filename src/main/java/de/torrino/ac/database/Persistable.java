package de.torrino.ac.database;

import unnamed.ContentHandler;
import unnamed.ReadContext;

/**
 * An object that is read group by group from a DXF file. Each read method gets one group (code
 * and value) and tells whether it consumed it.
 */
public interface Persistable extends ContentHandler {

    /**
     * Read a group with a floating point value.
     *
     * @param code  the group code
     * @param value the value
     * @param ctx   the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readDouble(short code, double value, ReadContext ctx);

    /**
     * Read a group with a 16 bit integer value.
     *
     * @param code  the group code
     * @param value the value
     * @param ctx   the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readShort(short code, short value, ReadContext ctx);

    /**
     * Read a group with a 32 bit integer value.
     *
     * @param code  the group code
     * @param value the value
     * @param ctx   the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readInt(short code, int value, ReadContext ctx);

    /**
     * Read a group with a 64 bit integer value.
     *
     * @param code  the group code
     * @param value the value
     * @param ctx   the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readLong(short code, long value, ReadContext ctx);

    /**
     * Read a group with a string value.
     *
     * @param code  the group code
     * @param value the value
     * @param ctx   the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readString(short code, String value, ReadContext ctx);

    /**
     * Read a group with binary data.
     *
     * @param code  the group code
     * @param value the value
     * @param ctx   the reading context
     * @return {@code true} if the group was consumed
     */
    boolean readBytes(short code, byte[] value, ReadContext ctx);

    /**
     * Called when all groups of the object are read.
     *
     * @param ctx the reading context
     * @return {@code true} if reading is complete
     */
    boolean readContents(ReadContext ctx);
}
