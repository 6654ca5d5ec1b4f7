/*
 * Stores the record's valueData thickness under code 40, the same code ScaleCodec uses; the two
 * differ only in the field they reach.
 */
package de.torrino.ac.database;

/**
 * Codec class for the thickness setting.
 */
final class ThicknessCodec extends DoubleOnlyCodec {


    @Override
    protected void setDouble(DxfRecord record, double value) {
        record.valueData.setThickness(value);
    }

    @Override
    protected double getDouble(DxfRecord record) {
        return record.valueData.getThickness();
    }
}
