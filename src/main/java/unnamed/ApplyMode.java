/*
 * Enum of four modes, each bound to a fixed text label that label returns whatever print_version
 * is passed; fromLabel maps a label back to its constant and returns null for any label not among
 * the four.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum ApplyMode implements IndexLabelProvider {
    Loose("lose"),
    Keep("ignore"),
    Copy("apply"),
    Custom("custom");

    private final String label;

    private static final ApplyMode[] VALUES = values();

    private ApplyMode(String label) {
        this.label = label;
    }

    public static ApplyMode fromLabel(String label) {
        return ModeUtils.BY_LABEL.get(label);
    }

    @Override
    public String label(int print_version) {
        return label;
    }

    /**
     * Holder whose map is filled from VALUES in its static block on the first call to fromLabel.
     */
    private static final class ModeUtils {
        private static final Map<String,ApplyMode> BY_LABEL = new HashMap<>();

        static {
            for(ApplyMode mode : VALUES)
                BY_LABEL.put( mode.label, mode );
        }
    }
}
