/*
 * Holds a wrapped value; unwrap returns null for a null wrapper and otherwise returns getValue()
 * cast to U.
 */
package unnamed;

public interface Unwrappable<T> {

    T getValue();

    @SuppressWarnings("unchecked")
    static <U extends Unwrappable<? extends U>> U unwrap(U unwrappable) {
        return unwrappable != null ? (U) unwrappable.getValue() : null;
    }
}
