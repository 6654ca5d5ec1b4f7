package de.torrino.ac.database;

/**
 * Checker for name clashes of records.
 */
public interface NameClashChecker {

    /**
     * A checker which reports no clash at all.
     */
    public final static NameClashChecker PERMISSIVE = new PermissiveClashChecker();

    /**
     * A checker which throws on forbidden clashes.
     */
    public final static NameClashChecker STRICT = new StrictClashChecker();

    /**
     * Check for a name clash.
     *
     * @param record The record to check.
     * @return The result of the clash check.
     */
    public ClashResult checkClash(BlockTableRecord record);

    /**
     * Check for a name clash.
     *
     * @param record The block to check.
     * @return The result of the clash check.
     */
    public ClashResult checkClash(Block record);

    /**
     * Check for a name clash.
     *
     * @param record The layer to check.
     * @return The result of the clash check.
     */
    public ClashResult checkClash(Layer record);

    /**
     * Check for a name clash.
     *
     * @param record The text style to check.
     * @return The result of the clash check.
     */
    public ClashResult checkClash(TextStyle record);

    /**
     * Check for a name clash.
     *
     * @param record The UCS to check.
     * @return The result of the clash check.
     */
    public ClashResult checkClash(Ucs record);

    /**
     * Check for a name clash.
     *
     * @param record The viewport to check.
     * @param strictEntities Additional flag for the check.
     * @return The result of the clash check.
     */
    public ClashResult checkClash(Viewport record, boolean strictEntities);

}
