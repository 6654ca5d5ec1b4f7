/*
 * Two-argument equality test usable as a BiPredicate; bindFirst fixes the left operand to give a
 * one-argument predicate over the right.
 */
package unnamed;

import java.util.function.BiPredicate;

@FunctionalInterface
public interface EqualityPredicate<T1, T2> extends BiPredicate<T1, T2> {

    boolean areEqual(T1 o1, T2 o2);

    @Override
    default boolean test(T1 t1, T2 t2) {
        return areEqual(t1, t2);
    }

    default UnaryPredicate<T2> bindFirst(T1 o) {

        return o2 -> areEqual(o, o2);
    }
}
