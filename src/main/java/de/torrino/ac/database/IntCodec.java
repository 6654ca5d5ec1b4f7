/*
 * Maps one int field to an Int32Group. Reading accepts the class code or the generic code 90;
 * writing uses 90 when targetH13 is set and the class code otherwise.
 */
package de.torrino.ac.database;

import unnamed.Int32Group;
import unnamed.Tag;

/**
 * Specialized codec class for handling of Int32 types.
 */
abstract class IntCodec extends SingleCodeCodec {
    public IntCodec(int code) {
        super(code);
    }

    protected abstract void setInt(DxfRecord record, int value);

    protected abstract int getInt(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        short code = tag.getCode();
        // Both codes are treated alike, so whichever tag is read last sets the value.
        if (code == this.code || code == 90) {
            setInt(record, tag.getInt());
            return true;
        }
        return false;
    }

    @Override
    protected Tag createTag(DxfRecord record, boolean targetH13) {
        return new Int32Group(targetH13 ? (short) 90 : code, getInt(record));
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        // Assignment draws on EntityValues.getIndex.
        setInt(record, values.getIndex());
    }


}
