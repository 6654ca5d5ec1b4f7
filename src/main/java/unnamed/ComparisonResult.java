/*
 * Lists the three outcomes of a comparison, each carrying its sign and precomputed flags so
 * callers can test order without comparing ints, and each linked to its reverse.
 */
package unnamed;

public enum ComparisonResult {
    Ascending(-1, /*asc*/true, /*desc*/false, /*same*/false),
    Same(0, /*asc*/false, /*desc*/false, /*same*/true),
    Descending(+1, /*asc*/false, /*desc*/true, /*same*/false);

    public final int sign;
    public final boolean ascending, nonDescending, descending, nonAscending, same, notSame;

    private ComparisonResult reverse;

    /**
     * The non-strict flags are derived: for Same both nonDescending and nonAscending are true,
     * while for Ascending only nonDescending is.
     */
    ComparisonResult(int sign, boolean asc, boolean desc, boolean same) {
        this.sign = sign;
        this.ascending = asc;
        this.nonDescending = asc || same;
        this.descending = desc;
        this.nonAscending = desc || same;
        this.same = same;
        this.notSame = !same;
    }

    /*
     * return a persistent list with lookup by .ordinal() support
     */
    public static final PersistentList<ComparisonResult> lookup = PersistentList.of(values());

    static {
        // Reverse links are set here, after all constants exist, because Descending is still null
        // while the Ascending constructor runs.
        Ascending.reverse = Descending;
        Same.reverse = Same;
        Descending.reverse = Ascending;
    }
}
