package de.torrino.drawing;

/**
 * What a drawing is read for.
 */
public enum ReadMode {
    /** Read only for viewing: data that is only needed for writing the drawing again is dropped. */
    ReadForViewing,
    /** Read for writing: everything is kept so the drawing can be written again. */
    ReadForWriting
}
