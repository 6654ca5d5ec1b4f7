package unnamed;

/**
 * Helpers for enum constants.
 */
public final class EnumUtil {

    private EnumUtil() {
    }

    /**
     * The constant with the given ordinal from the enum of sample (for example the current value of
     * a field). An ordinal outside the enum throws IndexOutOfBoundsException.
     */
    public static <E extends Enum<E>> E fromOrdinal(int ordinal, E sample) {
        E[] constants = sample.getDeclaringClass().getEnumConstants();
        if (ordinal < 0 || ordinal >= constants.length) {
            throw new IndexOutOfBoundsException(String.format("No %s with ordinal %d!",
                    sample.getDeclaringClass().getSimpleName(), ordinal));
        }
        return constants[ordinal];
    }
}
