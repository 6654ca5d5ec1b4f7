package de.torrino.ac.database;

/**
 * The kind of a text record that an MText writes.
 */
public enum RecordKind {
    /** Plain MText contents. */
    MText,
    /** MText contents in the form of version 2008 and later. */
    MText2008,
    /** The text of a field. */
    Field,
    /** The text of a field, escaped as format text for readers that cannot handle fields. */
    FieldWorkaround
}
