package unnamed;

/**
 * Creates an empty record of one subtype, which then reads its fields itself.
 *
 * @param <T> the type of the created records
 */
@FunctionalInterface
public interface CurveFactory<T> {
    T create();
}
