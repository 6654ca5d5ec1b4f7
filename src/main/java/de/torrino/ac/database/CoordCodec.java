/*
 * Stores the record's colorData coordinate as a double, read from code 40 or the class code and
 * written as DoubleCodec decides.
 */
package de.torrino.ac.database;

/**
 * Codec class for a coordinate value.
 */
final class CoordCodec extends DoubleCodec {
    CoordCodec(int code) {
        super(code);
    }

    @Override
    protected void setDouble(DxfRecord record, double value) {
        record.colorData.setCoordinate(value);
    }

    @Override
    protected double getDouble(DxfRecord record) {
        return record.colorData.getCoordinate();
    }
}
