/*
 * Four severity levels, ordered from Unknown through Venial and Substantial to Fatal, each holding
 * a resource key as its label.
 */
package de.torrino.ac.database;

/**
 * Severity levels.
 */
public enum Severity {
    Unknown("MissingSeverity.Unknown"), //$NON-NLS-1$
    Venial("MissingSeverity.Venial"), //$NON-NLS-1$
    Substantial("MissingSeverity.Substantial"), //$NON-NLS-1$
    Fatal("MissingSeverity.Fatal"); //$NON-NLS-1$

    private final String label;

    private Severity(final String label) {
        this.label=label;
    }

    /** All values. */
    private static final Severity[] allSeverities = values();
}
