package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Singularity state.
 */
public enum SingularityState implements de.torrino.acis.IndexLabelProvider {
    None("NON_SINGULAR"),
    Low("SINGULAR_LOW"),
    High("SINGULAR_HIGH"),
    Both("SINGULAR_BOTH"),
    Unknown("SINGULARITY_UNKNOWN");

    private final String label;
    private static final SingularityState[] VALUES = values();
    /**
     * Keys are the labels, not the constant names. fromLabel("Low") returns null, while
     * fromLabel("SINGULAR_LOW") returns Low.
     */
    private static final Map<String, SingularityState> LOOKUP = new HashMap<>();
    static {
        for (SingularityState v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    SingularityState(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static SingularityState fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The label is returned for every index, so it always resolves back through fromLabel.
        return this.label;
    }
}
