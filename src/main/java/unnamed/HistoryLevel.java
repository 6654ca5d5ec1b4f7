package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * History level.
 */
public enum HistoryLevel implements de.torrino.acis.IndexLabelProvider {
    Full("full"),
    Summary("summary"),
    None("none"),
    Historical("historical"),
    Optimal("optimal");

    private final String label;
    private static final HistoryLevel[] VALUES = values();
    /**
     * Labels must stay distinct. The loop below would let a duplicate overwrite the earlier
     * constant without error.
     */
    private static final Map<String, HistoryLevel> LOOKUP = new HashMap<>();
    static {
        for (HistoryLevel v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    HistoryLevel(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static HistoryLevel fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        // The index argument has no effect on the returned label.
        return this.label;
    }
}
