package unnamed;

import java.util.Objects;

/**
 * An equality test between two values of the same type, used instead of their equals method.
 *
 * @param <T> the type of the compared values
 */
@FunctionalInterface
public interface Equivalence<T> extends EqualityPredicate<T, T> {

    /** Compares with the first value's equals; a null first value throws. */
    Equivalence<Object> DEFAULT = Object::equals;

    /** Compares with equals; two nulls are equal, null and non-null are not. */
    Equivalence<Object> NULL_SAFE = Objects::equals;
}
