package unnamed;

import java.util.function.Supplier;

/**
 * A simple mutable integer counter.
 */
public interface Counter {
    /** a supplier targetting the default constructor */
    public static final Supplier<Counter> ctorSupplier = MutableCounter::new;
    /** a supplier of thread-safe counters */
    public static final Supplier<Counter> atomicSupplier = AtomicCounter::new;

    /**
     * Increments the counter
     *
     * @return the adapted value after increment
     */
    int increment();

    /**
     * Decrements the counter
     *
     * @return the adapted value after decrement
     */
    int decrement();

    /**
     * @return the current value
     */
    int get();

    /**
     * Changes the value
     *
     * @param value the new value
     */
    void set(int value);

    /**
     * Creates a new default-constructed instance.
     * @return a new counter
     */
    public static Counter create(){
        // Always goes through ctorSupplier, so the result is a MutableCounter, which has no
        // synchronization.
        return ctorSupplier.get();
    }

    /**
     * A utility method to reduce the clumsy call of the constructor
     * and {@link #set set()} method
     * @param value the setting to use
     * @return a filled new Counter
     */
    public static Counter of(int value){
        // Create and set are two separate steps. The counter's default starting value is
        // overwritten.
        Counter counter = create();
        counter.set(value);
        return counter;
    }

}
