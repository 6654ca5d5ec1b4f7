package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Closure status.
 */
public enum EntityClosure implements de.torrino.acis.IndexLabelProvider {
    Open("OPEN"),
    Closed("CLOSED"),
    Periodic("PERIODIC"),
    ClosureUnset("CLOSURE_UNSET");

    private final String label;
    private static final EntityClosure[] VALUES = values();
    /**
     * The static block must stay below this declaration and VALUES, since static initializers run
     * in source order.
     */
    private static final Map<String, EntityClosure> LOOKUP = new HashMap<>();
    static {
        for (EntityClosure v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    EntityClosure(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static EntityClosure fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The label is returned for any index, so fromLabel(a(i)) gives this constant back.
        return this.label;
    }
}
