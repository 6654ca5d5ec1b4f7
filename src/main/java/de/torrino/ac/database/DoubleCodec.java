/*
 * Maps one double field of a record to a FloatTag. Reading accepts either the class code or the
 * generic code 40, and writing chooses between them.
 */
package de.torrino.ac.database;

import unnamed.FloatTag;
import unnamed.Tag;

/**
 * Specialized codec class for doubles.
 */
abstract class DoubleCodec extends SingleCodeCodec {
    public DoubleCodec(int code) {
        super(code);
    }

    protected abstract void setDouble(DxfRecord record, double value);

    protected abstract double getDouble(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        short code = tag.getCode();
        if (code == this.code || code == 40) {
            setDouble(record, tag.getDouble());
            return true;
        }
        return false;
    }

    @Override
    protected Tag createTag(DxfRecord record, boolean targetH13) {
        // For example, a codec built with code 41 writes 40 when targetH13 is true and 41
        // otherwise.
        return new FloatTag(targetH13 ? (short) 40 : code, getDouble(record));
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setDouble(record, values.getScale());
    }
}
