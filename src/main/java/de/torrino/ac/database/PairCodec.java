/*
 * Handles a color stored as two tags, an index and a 24-bit true color. Reading accepts the class
 * pair or the generic 62 and 420. Writing emits one or two tags through a subclass's ColorAccessor
 * methods.
 */
package de.torrino.ac.database;

import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Tag;

/**
 * Pairwise color codec class. It makes use of type
 * {@link EntityColor} to process these
 * colour settings, because they come in pairs with the latter member of the
 * pair carrying a 24-bit colour value.
 */
abstract class PairCodec extends DxfCodec implements ColorAccessor {
    protected final short primaryCode;
    protected final short secondaryCode;


    PairCodec(int primary, int secondary) {
        // Both codes are narrowed to short by cast.
        primaryCode = (short) primary;
        secondaryCode = (short) secondary;
    }

    @Override
    public short[] getCodes() {
        // A new array is returned on each call.
        return new short[]{primaryCode, secondaryCode};
    }

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        final short DEFAULT_PRIMARY = 62;
        final short DEFAULT_SECONDARY = 420;
        short code = tag.getCode();
        if (code == primaryCode || code == DEFAULT_PRIMARY) {
            setColor(record, EntityColor.ofIndexCopy(tag.getShort()));
            return true;
        } else if (code == secondaryCode || code == DEFAULT_SECONDARY) {
            DxfRecord.applyTrueColor(this, record, tag.getInt());
            return true;
        }
        return false;
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        EntityColor color = getColor(record);
        final short bookIndex = color.getColorIndex();
        // With targetH13 true, the generic 62 and 420 are used; otherwise the class codes are. For
        // example, PairCodec(63, 421) writes 63 and 421 when the flag is false.
        Int16Group indexGroup = new Int16Group(targetH13 ? (short) 62 : primaryCode, bookIndex);
        // A book color stops after the index tag; any other color adds the low 24 bits of
        // getTypeValue.
        if (color.isBookColor()) {
            return new Tag[]{indexGroup};
        }
        return new Tag[]{
                indexGroup,
                new Int32Group(targetH13 ? (short) 420 : secondaryCode, color.getTypeValue() & 0xffffff)};
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setColor(record, values.getColor());
    }

}
