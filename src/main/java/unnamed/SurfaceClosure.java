package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Closure status of a surface.
 */
public enum SurfaceClosure implements de.torrino.acis.IndexLabelProvider {
    Open("open"),
    Periodic("periodic"),
    Closed("closed");

    private final String label;
    private static final SurfaceClosure[] VALUES = values();
    /**
     * Lookup is case-sensitive on the lowercase labels, so "Open" or "OPEN" maps to null.
     */
    private static final Map<String, SurfaceClosure> LOOKUP = new HashMap<>();
    static {
        for (SurfaceClosure v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    SurfaceClosure(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static SurfaceClosure fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The index is ignored, and the result is the exact text fromLabel accepts.
        return this.label;
    }
}
