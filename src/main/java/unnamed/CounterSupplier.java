/*
 * Lets a lambda that implements counter() serve as a raw Supplier, because get() returns
 * asCounter(), which calls counter().
 */
package unnamed;

import java.util.function.Supplier;

/**
 * A supplier of counters.
 */
@Deprecated
@FunctionalInterface
public interface CounterSupplier extends Supplier {

    default Counter asCounter() {
        return counter();
    }

    Counter counter();

    @Override
    default Object get() {
        return asCounter();
    }
}
