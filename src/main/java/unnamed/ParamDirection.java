package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Parametrization direction.
 */
public enum ParamDirection implements de.torrino.acis.IndexLabelProvider {
    Both("both"),
    U("u"),
    V("v");

    private final String label;
    private static final ParamDirection[] VALUES = values();
    /**
     * Filled from the single VALUES array. The labels "u", "v" and "both" are matched exactly.
     */
    private static final Map<String, ParamDirection> LOOKUP = new HashMap<>();
    static {
        for (ParamDirection v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    ParamDirection(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static ParamDirection fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The index is not used.
        return this.label;
    }
}
