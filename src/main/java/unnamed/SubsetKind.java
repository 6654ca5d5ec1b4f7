/*
 * Lists the two subset kinds with their text labels and maps a label back to its constant through
 * a table built once at class load; an unknown label yields null. The label does not vary with the
 * format version.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public enum SubsetKind implements IndexLabelProvider {
    Curvature("curvature"),
    Tangent("tangent")
    ;

    private final String label;
    private static final SubsetKind[] VALUES = values();
    private static final Map<String, SubsetKind> BY_LABEL = new HashMap<String, SubsetKind>();

    static {
        // Static parts run in textual order, so VALUES and BY_LABEL already exist when this loop
        // runs.
        for(final SubsetKind e : VALUES) BY_LABEL.put(e.label, e);
    }

    SubsetKind(final String label) {
        this.label = label;
    }

    public static SubsetKind fromLabel(final String label) {
        return BY_LABEL.get(label);
    }

    @Override
    public String label(final int version) {
        return label;
    }
}
