/*
 * Reads and writes a boolean flag only under group code 290, with no class-specific code, so the
 * getCodes inherited from NoCodesCodec returns an empty array.
 */
package de.torrino.ac.database;

import unnamed.BooleanTag;
import unnamed.Tag;

/**
 * Codec class for boolean flags that are stored only with code 290.
 */
abstract class BoolOnlyCodec extends NoCodesCodec {


    protected abstract void setBool(DxfRecord record, boolean value);

    protected abstract boolean getBool(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        short code = tag.getCode();
        if (code == 290) {
            setBool(record, tag.getBoolean());
            return true;
        }
        return false;
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        // Only the generic code exists, so callers must ask for it; with assertions enabled,
        // passing false fails here.
        assert targetH13;
        return new Tag[]{new BooleanTag((short) 290, getBool(record))};
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setBool(record, values.isFlagSet());
    }

}
