/*
 * Reads and writes like ShortCodec, as Int16 under the class code or Int32 under 90, but assign
 * takes EntityValues.getSubCode. EnumCodec builds on this class to store an enum ordinal.
 */
package de.torrino.ac.database;

import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Tag;

/**
 * Specialized codec class for handling of Int16 types.
 */
abstract class ShortIntCodec extends SingleCodeCodec {
    ShortIntCodec(int code) {
        super(code);
    }

    protected abstract void setShort(DxfRecord record, short value);

    protected abstract short getShort(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        short code = tag.getCode();
        // The class code is checked first, so a codec built with code 90 reads that tag as a
        // short.
        if (code == this.code) {
            setShort(record, tag.getShort());
            return true;
        } else if (code == 90) {
            // Values outside the short range wrap; for example, 40000 becomes -25536.
            setShort(record, (short) tag.getInt());
            return true;
        }
        return false;
    }

    @Override
    protected Tag createTag(DxfRecord record, boolean targetH13) {
        return targetH13 ? new Int32Group((short) 90, getShort(record)) : new Int16Group(code, getShort(record));
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setShort(record, values.getSubCode());
    }

}
