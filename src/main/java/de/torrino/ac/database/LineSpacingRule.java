package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * The rule to obtain the line spacing.
 */
public enum LineSpacingRule {
    /** Space used for vertical lines is at least the selected value. */
    AtLeast(1, "valSPACING_LEAST"),
    /** Space used for vertical lines is exactly the selected value. */
    Exact(2, "valSPACING_EXACT");

    LineSpacingRule(final int value, final String key) {
        // Codes are stored as short, so constructor arguments must fit into a short.
        this.value = (short) value;
        this.key = key;
    }

    public short getValue() {
        return value;
    }

    private final short value;
    private final String key;

    /**
     * Get a {@linkplain LineSpacingRule line spacing rule} for a code.
     * If the code is unknown, use {@code defValue} as default value.
     *
     * @param code The code for the interesting line spacing rule.
     * @param defValue The default value, if the code is unknown.
     * @return The line spacing rule for the {@code code},
     *         or {@code defValue}.
     */
    public static LineSpacingRule fromValue(final int code, final LineSpacingRule defValue) {
        // Codes start at 1 while list indices start at 0, so code 1 gives AtLeast and 2 gives
        // Exact; any other code gives defValue.
        return Accessors.getOrDefault(BY_VALUE, code - 1, defValue);
    }

    /**
     * List order follows declaration order, which fromValue relies on, so reordering the constants
     * changes the code mapping.
     */
    public static final PersistentList<LineSpacingRule> BY_VALUE = PersistentList.of(values()).toList();
}
