package unnamed;

/**
 * Default values for variables which have no value of their own.
 */
public final class DefaultValues {

    private DefaultValues() {}

    /**
     * @return the default value of a real variable: zero
     */
    public static double defaultValue() {
        return 0.0;
    }
}
