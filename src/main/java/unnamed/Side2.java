package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum Side2 implements IndexLabelProvider {
    Left("left"),
    Middle("middle"),
    Right("right");

    private final String label;

    private static final Side2[] VALUES = values();

    private Side2(String label) {
        this.label = label;
    }

    /**
     * Returns null for a label not listed.
     */
    public static Side2 fromLabel(String label) {
        return Side2Utils.BY_LABEL.get(label);
    }

    @Override
    public String label(int print_version) {
        return label;
    }

    /**
     * Holder class. The map is filled on the first lookup, after VALUES is set.
     */
    private static final class Side2Utils {
        private static final Map<String,Side2> BY_LABEL = new HashMap<>();

        static {
            for(Side2 mode : VALUES)
                BY_LABEL.put( mode.label, mode );
        }
    }
}
