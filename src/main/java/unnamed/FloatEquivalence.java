package unnamed;

/**
 * An equality test for two float values.
 */
@FunctionalInterface
public interface FloatEquivalence {

    /**
     * Same result as {@link Float#equals(Object)}: NaN equals NaN, but 0.0 and -0.0 differ.
     */
    FloatEquivalence DEFAULT = (a, b) -> Float.compare(a, b) == 0;

    boolean testFloats(float a, float b);
}
