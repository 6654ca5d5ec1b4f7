/*
 * Enum of four copy modes, each tied to one fixed text label returned for every print_version;
 * fromLabel looks a label up in a map built from all constants and returns null when nothing
 * matches.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum CopyMode implements IndexLabelProvider {
    Loose("lose"),
    Keep("keep"),
    Copy("copy"),
    Custom("custom");

    private final String label;

    private static final CopyMode[] VALUES = values();

    private CopyMode(String label) {
        this.label = label;
    }

    public static CopyMode fromLabel(String label) {
        return ModeUtils.BY_LABEL.get(label);
    }

    @Override
    public String label(int print_version) {
        return label;
    }

    /**
     * Holder whose map is filled from VALUES in its static block when fromLabel first touches it.
     */
    private static final class ModeUtils {
        private static final Map<String,CopyMode> BY_LABEL = new HashMap<>();

        static {
            for(CopyMode mode : VALUES)
                BY_LABEL.put( mode.label, mode );
        }
    }
}
