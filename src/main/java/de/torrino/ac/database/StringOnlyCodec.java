/*
 * Maps a string field to group code 1 only: read accepts only code 1, write always emits a
 * StringTag under 1 regardless of targetH13, and assign takes EntityValues.getText.
 */
package de.torrino.ac.database;

import unnamed.StringTag;
import unnamed.Tag;

/**
 * Codec class for objects with a {@link String} field stored as code 1.
 */
abstract class StringOnlyCodec extends NoCodesCodec {


    protected abstract void setString(DxfRecord record, String value);

    protected abstract String getString(DxfRecord record);


    @Override
    public boolean read(DxfRecord record, Tag tag) {
        if (tag.getCode() == 1) {
            setString(record, tag.getString());
            return true;
        }
        return false;
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        return new Tag[]{new StringTag((short) 1, getString(record))};
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setString(record, values.getText());
    }

}
