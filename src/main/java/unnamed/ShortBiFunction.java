/*
 * Two-short function that also accepts untyped arguments through apply. Each argument is cast to
 * Short and then unboxed, so a non-Short argument throws ClassCastException and a null throws
 * NullPointerException.
 */
package unnamed;

@FunctionalInterface
public interface ShortBiFunction<T> extends ObjectBiFunction {
    
    T applyShorts(short i1, short i2);
    
    default T applyBoxed(Short i1, Short i2) {
        return applyShorts(i1, i2);
    }
    
    @Override
    default Object apply(Object i1, Object i2) {
        return applyBoxed((Short) i1, (Short) i2);
    }
    
}
