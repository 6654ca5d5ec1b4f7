package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.Tag;

/**
 * Class for codecs that handle conversion between Java types and {@link Tag}
 * items found in a DXF file. The two methods {@code read} and {@code write} are used
 * to handle this job.
 */
public abstract class DxfCodec {


    protected DxfCodec() {
    }

    /**
     * Codecs without their own codes return an empty array.
     */
    public abstract short[] getCodes();

    public abstract boolean read(DxfRecord record, Tag tag);

    public abstract Tag[] write(DxfRecord record, boolean targetH13);

    /**
     * Writes the given record using this codec onto the given writer.
     * Whether the generic group codes are used is determined from the
     * record's format level.
     *
     * @param writer the target group code writer
     * @param record the record to serialize
     */
    public void writeTo(DxfWriter writer, DxfRecord record) {
        // Format level 3 and above selects the generic group codes. Below it, codecs that assert
        // targetH13 fail when assertions are on.
        Tag[] tags = write(record, record.formatLevel >= 3);
        for (Tag tag : tags) {
            writer.writeTag(tag);
        }
    }


    public abstract void assign(DxfRecord record, EntityValues values);
}
