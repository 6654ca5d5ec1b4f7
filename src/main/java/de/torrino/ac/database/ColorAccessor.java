package de.torrino.ac.database;

/**
 * Interface for type-safe access to an object's color.
 */
interface ColorAccessor {
    /**
     * Implemented by the colour codecs and handed to DxfRecord.applyTrueColor as the target.
     */
    void setColor(DxfRecord record, EntityColor value);

    EntityColor getColor(DxfRecord record);
}
