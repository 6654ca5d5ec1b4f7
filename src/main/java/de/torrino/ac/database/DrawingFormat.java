package de.torrino.ac.database;

/**
 * The file format a drawing is read from; each format has its own drawing source.
 */
public enum DrawingFormat {
    /** Binary drawing files. */
    Dwg,
    /** Drawing exchange files, as text or binary. */
    Dxf,
    /** Design web format, served only by an external drawing source. */
    Dwf
}
