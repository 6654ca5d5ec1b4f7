/*
 * Holds the details of one error report: the cause, drawing format, message, severity,
 * privacy-leak flags, the drawing object concerned, raw data and attached notes. All fields are
 * final and set once by the constructors. The varargs form turns its notes into a list with
 * EmptyIterators.asList and delegates to the list form.
 */
package de.torrino.ac.database;

import java.util.List;

import unnamed.EmptyIterators;

/**
 * A general error report.
 */
public class ErrorReport {
    private final Throwable error;
    private final DrawingFormat format;
    private final String message;
    private final Severity severity;
    private final de.torrino.util.FlagSet<PrivacyLeakFlags> flags;
    private final DrawingObject object;
    private final byte[] data;
    private final List<ErrorNote> notes;

    public ErrorReport(Throwable error, DrawingFormat format, String message, Severity severity, de.torrino.util.FlagSet<PrivacyLeakFlags> flags, DrawingObject object, byte[] data, ErrorNote... notes) {
        this(error, format, message, severity, flags, object, data, EmptyIterators.asList(notes));
    }

    public ErrorReport(Throwable error, DrawingFormat format, String message, Severity severity, de.torrino.util.FlagSet<PrivacyLeakFlags> flags, DrawingObject object, byte[] data, List<ErrorNote> notes) {
        this.error = error;
        this.format = format;
        this.message = message;
        this.severity = severity;
        this.flags = flags;
        this.object = object;
        // The byte array and the note list are stored as given, not copied.
        this.data = data;
        this.notes = notes;
    }

}
