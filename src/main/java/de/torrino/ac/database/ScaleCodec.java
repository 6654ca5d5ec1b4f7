/*
 * Stores the record's valueData scale under code 40, using DoubleOnlyCodec's read and write.
 */
package de.torrino.ac.database;

/**
 * Codec class for the scale setting.
 */
final class ScaleCodec extends DoubleOnlyCodec {


    @Override
    protected void setDouble(DxfRecord record, double value) {
        record.valueData.setScale(value);
    }

    @Override
    protected double getDouble(DxfRecord record) {
        return record.valueData.getScale();
    }
}
