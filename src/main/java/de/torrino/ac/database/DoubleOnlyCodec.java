/*
 * Maps a double to the generic code 40 only; unlike BoolOnlyCodec, write ignores targetH13 and
 * always emits 40.
 */
package de.torrino.ac.database;

import unnamed.FloatTag;
import unnamed.Tag;

/**
 * Codec class for doubles stored with code 40.
 */
abstract class DoubleOnlyCodec extends NoCodesCodec {

    protected abstract void setDouble(DxfRecord record, double value);

    protected abstract double getDouble(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        if (tag.getCode() == 40) {
            setDouble(record, tag.getDouble());
            return true;
        }
        return false;
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        return new Tag[]{new FloatTag((short) 40, getDouble(record))};
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        // Assignment takes EntityValues.getScale, so ScaleCodec and ThicknessCodec are both filled
        // from that same value.
        setDouble(record, values.getScale());
    }
}
