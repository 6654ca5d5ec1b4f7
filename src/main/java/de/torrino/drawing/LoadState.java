package de.torrino.drawing;

/**
 * Der Ladezustand einer Zeichnung.
 */
public enum LoadState {

    /** Der Zeichnungszustand ist nicht bekannt. */
    Unknown(false, false, false, false),

    /** Die Zeichnung wird gesucht. */
    Resolving(false, false, false, false),

    /** Die Zeichnung ist nicht auflösbar. */
    Unavailable(true, false, false, false),

    /** Die Zeichnung wird geladen. */
    Loading(false, true, false, false),

    /** Es gab ein Fehler beim Laden der Zeichnung. */
    Error(true, true, false, true),

    /** Die Zeichnung wurde erfolgreich geladen. */
    Loaded(true, true, true, false),
    /**
     * The lone semicolon lets constants be appended without editing the previous line.
     */
    ;

    /**
     * resolved holds for Unavailable, Error and Loaded; started holds for Loading, Error and
     * Loaded; complete only for Loaded; failed only for Error.
     */
    private final boolean resolved;
    private final boolean started;
    private final boolean complete;
    private final boolean failed;

    LoadState(boolean resolved, boolean started, boolean complete, boolean failed) {
        this.resolved = resolved;
        this.started = started;
        this.complete = complete;
        this.failed = failed;
    }

    /** Returns <code>true</code> if this model is either loaded or has failed loading. */
    public boolean isResolved() {
        return resolved;
    }
}
