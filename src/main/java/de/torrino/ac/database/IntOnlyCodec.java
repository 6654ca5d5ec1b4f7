/*
 * Maps an int to the generic code 90 only: read accepts nothing else, and write emits 90 whatever
 * targetH13 says.
 */
package de.torrino.ac.database;

import unnamed.Int32Group;
import unnamed.Tag;

/**
 * Codec class for integers stored with code 90.
 */
abstract class IntOnlyCodec extends NoCodesCodec {


    protected abstract void setInt(DxfRecord record, int value);

    protected abstract int getInt(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        if (tag.getCode() == 90) {
            setInt(record, tag.getInt());
            return true;
        }
        return false;
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        return new Tag[]{new Int32Group((short) 90, getInt(record))};
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        // Like IntCodec, this codec is filled from EntityValues.getIndex.
        setInt(record, values.getIndex());
    }

}
