package de.torrino.ac.database;

/**
 * Pairwise color codec class for the first colour setting.
 * See {@link PairCodec}.
 */
final class ColorPairCodec extends PairCodec {
    ColorPairCodec(int primary, int secondary) {
        super(primary, secondary);
    }

    /**
     * Writes the first colour slot of colorData. SecondColorPairCodec shares all group code
     * handling and differs only in the slot.
     */
    @Override
    public void setColor(DxfRecord record, EntityColor color) {
        record.colorData.setColor(color);
    }

    @Override
    public EntityColor getColor(DxfRecord record) {
        return record.colorData.getColor();
    }
}
