package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Singularity side.
 */
public enum SingularitySide implements de.torrino.acis.IndexLabelProvider {
    None("none"),
    Low("low"),
    High("high"),
    Both("both");

    private final String label;
    private static final SingularitySide[] VALUES = values();
    /**
     * Labels are lowercase and lookup is exact, so "LOW" and "Low" both give null from fromLabel.
     */
    private static final Map<String, SingularitySide> LOOKUP = new HashMap<>();
    static {
        for (SingularitySide v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    SingularitySide(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static SingularitySide fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The same label is returned whatever the index.
        return this.label;
    }
}
