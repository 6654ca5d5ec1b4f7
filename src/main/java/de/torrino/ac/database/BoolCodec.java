/*
 * Maps a record's boolean flag to and from a single DXF tag. Subclasses supply only setFlag and
 * getFlag, and this class picks the group code.
 */
package de.torrino.ac.database;

import unnamed.BooleanTag;
import unnamed.Tag;

/**
 * Specialized codec class for handling booleans.
 */
abstract class BoolCodec extends SingleCodeCodec {


    public BoolCodec(int code) {
        super(code);
    }

    protected abstract void setFlag(DxfRecord record, boolean value);

    protected abstract boolean getFlag(DxfRecord record);

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        short code = tag.getCode();
        // Either the generic code 290 or the class code is accepted. For example, a codec built
        // with 291 reads both 290 and 291 tags.
        if (code == 290 || code == this.code) {
            setFlag(record, tag.getBoolean());
            return true;
        }
        return false;
    }

    @Override
    protected Tag createTag(DxfRecord record, boolean targetH13) {
        return new BooleanTag(targetH13 ? (short) 290 : code, getFlag(record));
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setFlag(record, values.isFlagSet());
    }

}
