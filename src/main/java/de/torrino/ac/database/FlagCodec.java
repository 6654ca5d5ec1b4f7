/*
 * Stores the record's valueData flag, reading and writing it under code 290 through BoolOnlyCodec.
 */
package de.torrino.ac.database;

/**
 * Codec class for a boolean flag.
 */
final class FlagCodec extends BoolOnlyCodec {


    @Override
    protected void setBool(DxfRecord record, boolean value) {
        record.valueData.setFlag(value);
    }

    @Override
    protected boolean getBool(DxfRecord record) {
        return record.valueData.isFlag();
    }
}
