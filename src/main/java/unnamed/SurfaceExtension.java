package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Surface extension type.
 */
public enum SurfaceExtension implements de.torrino.acis.IndexLabelProvider {
    /**
     * The geometry is unextended.
     */
    Unextended("UNEXTENDED"),

    /**
     * The geometry has been G1 extended.
     */
    ExtendedG1("EXTENDED_G1"),

    /**
     * G2 extension of version 212.
     */
    Version212G2("VERSION_212_G2");

    private static final SurfaceExtension[] VALUES = values();
    private final String label;
    private static final Map<String, SurfaceExtension> LOOKUP = new HashMap<>();
    static {
        for (SurfaceExtension v: VALUES) {
            LOOKUP.put(v.label, v);
        }
    }

    SurfaceExtension(String label) {
        this.label = label;
    }

    /**
     * Get enum value from label name.
     *
     * @param label label name of value
     * @return enum value or <em>null</em> if label name is unknown
     */
    public static SurfaceExtension fromLabel(String label) {
        return LOOKUP.get(label);
    }

    @Override
    public String label(int index) {
        return this.label;
    }
}
