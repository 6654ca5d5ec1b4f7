package de.torrino.drawing;

/**
 * Zählung der überarbeiteten Elemente
 *
 */
public final class Tally {

    /** Zählung ohne getane Arbeit */
    public static final Tally ZERO = new Tally(0, 0);

    /**
     * Both fields are final, so the shared ZERO instance never changes.
     */
    private final int count;
    private final int changes;

    /**
     * Neue Zählung erzeugen
     * @param count Anzahl der gefundenen Fehler
     * @param changes Die Anzahl der vorgenommenen Änderungen
     */
    public Tally(int count, int changes) {
        this.count = count;
        this.changes = changes;
    }

    /**
     * Addieren zweier Zählungen.
     * @param adder Der rechte Operand
     * @return Die Summe beider Zählungen
     */
    public Tally plus(Tally adder) {
        // Returns a new instance and leaves both operands unchanged. The sums use int addition, so
        // overflow wraps silently.
        return new Tally(count + adder.count, changes + adder.changes);
    }

    /**
     * Gibt die Anzahl der vorgenommenen Änderungen zurück.
     * @return Die Anzahl der vorgenommenen Änderungen
     */
    public int getChanges() {
        return changes;
    }
}
