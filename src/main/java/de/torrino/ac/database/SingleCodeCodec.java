package de.torrino.ac.database;

import unnamed.Tag;

/**
 * Base class for those codecs dealing with a single
 * class specific group code. Writing creates exactly one tag.
 *
 * @see DxfCodec
 */
abstract class SingleCodeCodec extends DxfCodec {
    protected final short code;


    SingleCodeCodec(int code) {
        // The code is narrowed to short, so it must fit in 16 bits.
        this.code = (short) code;
    }

    public short[] getCodes() {
        return new short[]{code};
    }

    @Override
    public Tag[] write(DxfRecord record, boolean targetH13) {
        // Always exactly one tag; subclasses supply only createTag.
        return new Tag[]{createTag(record, targetH13)};
    }


    /**
     * Create the tag to be written.
     *
     * @param record the record to serialize
     * @param h13 flag whether the generic group code is used
     * @return the created tag
     */
    protected abstract Tag createTag(DxfRecord record, boolean h13);
}
