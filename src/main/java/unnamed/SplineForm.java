package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Spline form.
 */
public enum SplineForm implements de.torrino.acis.IndexLabelProvider {
    NonRational("nubs"),
    Rational("nurbs"),
    Null("nullbs");

    private final String label;
    /**
     * values() returns a new array on each call, so it is taken once here and reused to build the
     * lookup.
     */
    private static final SplineForm[] VALUES = values();
    private static final Map<String, SplineForm> LOOKUP = new HashMap<>();
    static {
        for (SplineForm v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    SplineForm(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static SplineForm fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // Every index yields the same label.
        return this.label;
    }
}
