package de.torrino.ac.database;

import unnamed.EnumUtil;

/**
 * Codec class for an enumerated value stored as its ordinal.
 */
final class EnumCodec extends ShortIntCodec {

    EnumCodec(int code) {
        super(code);
    }

    @Override
    protected void setShort(DxfRecord record, short value) {
        // The current enumData value is handed to fromOrdinal together with the ordinal that was
        // read.
        record.enumData.set(EnumUtil.fromOrdinal(value, record.enumData.get()));
    }

    @Override
    protected short getShort(DxfRecord record) {
        // enumData must hold a non-null value here. The ordinal is narrowed to short and goes out
        // as code 90 when generic codes are requested.
        return (short) record.enumData.get().ordinal();
    }



}
