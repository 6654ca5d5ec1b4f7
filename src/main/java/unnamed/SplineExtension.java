package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Spline extension type.
 */
public enum SplineExtension implements de.torrino.acis.IndexLabelProvider {
    _213("EXTEND_213"),
    _213G2("EXTEND_213_G2"),
    _214G2("EXTEND_214_G2"),
    G1("EXTEND_G1"),
    Unextended("UNEXTENDED");

    private final String label;
    private static final SplineExtension[] VALUES = values();
    /**
     * Maps each upper-case label to its constant. fromLabel yields null for an unknown or null
     * label, so callers must handle a missing value.
     */
    private static final Map<String, SplineExtension> LOOKUP = new HashMap<>();
    static {
        for (SplineExtension v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    SplineExtension(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static SplineExtension fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The index is not used.
        return this.label;
    }
}
