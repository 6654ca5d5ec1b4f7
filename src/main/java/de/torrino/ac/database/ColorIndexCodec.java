package de.torrino.ac.database;

import unnamed.Int16Group;
import unnamed.Tag;

/**
 * Codec class for indexed colors.
 * Reading accepts group code 62 as well as the class specific code,
 * writing uses group code 62 when generic codes are requested.
 */
abstract class ColorIndexCodec extends SingleCodeCodec implements ColorAccessor {
    ColorIndexCodec(int code) {
        super(code);
    }

    @Override
    public boolean read(DxfRecord record, Tag tag) {
        // Accepting the generic colour code 62 as well lets either form of the file be read.
        final short DEFAULT_CODE = 62;
        short code = tag.getCode();
        if (code == DEFAULT_CODE || code == this.code) {
            setColor(record, EntityColor.ofIndexCopy(tag.getShort()));
            return true;
        }
        return false;
    }

    @Override
    protected Tag createTag(DxfRecord record, boolean targetH13) {
        // Code 62 is used when targetH13 is set, otherwise the class specific code. Only the
        // colour index is written, never a true colour.
        return new Int16Group(targetH13 ? (short) 62 : code, getColor(record).getColorIndex());
    }

    @Override
    public void assign(DxfRecord record, EntityValues values) {
        setColor(record, values.getColor());
    }
}
