package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Closure status of a curve.
 */
public enum CurveClosure implements de.torrino.acis.IndexLabelProvider {
    Open("open"),
    Closed("closed"),
    Periodic("periodic");

    private final String label;
    private static final CurveClosure[] VALUES = values();
    /**
     * Built once by the loop below. Labels must stay unique, or a later constant silently replaces
     * an earlier one in the lookup.
     */
    private static final Map<String, CurveClosure> LOOKUP = new HashMap<>();
    static {
        for (CurveClosure v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    CurveClosure(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static CurveClosure fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The index is ignored.
        return this.label;
    }
}
