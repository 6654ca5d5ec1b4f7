/*
 * Enum of the three sides a SpringIntCur stores, each with a fixed label returned for every
 * print_version; fromLabel maps a label back through a map built once from all constants and
 * returns null for unknown labels.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum SpringSide implements IndexLabelProvider {
    Left("left"),
    Middle("middle"),
    Right("right");

    private final String label;

    private static final SpringSide[] VALUES = values();

    private SpringSide(String label) {
        this.label = label;
    }

    public static SpringSide fromLabel(String label) {
        return Side2Utils.BY_LABEL.get(label);
    }

    @Override
    public String label(int print_version) {
        return label;
    }

    private static final class Side2Utils {
        private static final Map<String,SpringSide> BY_LABEL = new HashMap<>();

        static {
            for(SpringSide mode : VALUES)
                BY_LABEL.put( mode.label, mode );
        }
    }
}
