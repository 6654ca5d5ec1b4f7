package unnamed;

/**
 * Sort order for sorting
 */
public enum SortOrder {
    /**
     * Declaration order fixes ordinal() and compareTo for these constants.
     */
    Highest,

    Lowest
}
