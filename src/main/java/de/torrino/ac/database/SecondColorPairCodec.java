package de.torrino.ac.database;

/**
 * Pairwise color codec class for the second colour setting.
 * See {@link PairCodec}.
 */
final class SecondColorPairCodec extends PairCodec {
    SecondColorPairCodec(int primary, int secondary) {
        super(primary, secondary);
    }

    /**
     * Same read and write handling as ColorPairCodec, but the colour goes to colorData's second
     * slot.
     */
    @Override
    public void setColor(DxfRecord record, EntityColor color) {
        record.colorData.setSecondColor(color);
    }

    @Override
    public EntityColor getColor(DxfRecord record) {
        return record.colorData.getSecondColor();
    }
}
