/*
 * Reads a color from the generic index code 62 or the true-color code 420, and writes it back with
 * those codes only. The color is stored through the ColorAccessor methods a subclass provides.
 */
package de.torrino.ac.database;

import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Tag;

/**
 * Codec for fields with color codes.
 */
abstract class ColorOnlyCodec extends NoCodesCodec implements ColorAccessor {


    @Override
    public boolean read(DxfRecord record, Tag tag) {
        switch (tag.getCode()) {
            case 62:
                setColor(record, EntityColor.ofIndexCopy(tag.getShort()));
                return true;
            case 420:
                // The 420 value goes through DxfRecord.applyTrueColor, which is handed this codec
                // as its accessor.
                DxfRecord.applyTrueColor(this, record, tag.getInt());
                return true;
        }
        return false;
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        assert targetH13;
        EntityColor color = getColor(record);
        final short bookIndex = color.getColorIndex();
        Int16Group indexGroup = new Int16Group((short) 62, bookIndex);
        // A book color is written as its index alone; any other color also gets a 420 tag holding
        // the low 24 bits of the type value.
        if (color.isBookColor()) {
            return new Tag[]{indexGroup};
        }
        return new Tag[]{
                indexGroup,
                new Int32Group((short) 420, color.getTypeValue() & 0xffffff)};
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setColor(record, values.getColor());
    }
}
