package unnamed;

/**
 * A mutable counter without any synchronization.
 */
public final class MutableCounter implements Counter {
    private int value;

    /**
     * Constructs a new counter with value 0.
     */
    public MutableCounter() {
        this.value = 0;
    }

    /**
     * Constructs a new Counter of the given value.
     * @param value the start value
     */
    public MutableCounter(int value) {
        this.value = value;
    }

    /**
     * Constructs a new Counter with the same internal value as the given Counter.
     * @param counter the original to copy
     */
    public MutableCounter(Counter counter) {
        // Copies the value once. Later changes to either counter are not shared.
        this.value = counter.get();
    }

    @Override
    public int increment() {
        // Pre-increment returns the new value. Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        return ++value;
    }

    @Override
    public int decrement() {
        // Pre-decrement returns the new value and wraps at Integer.MIN_VALUE.
        return --value;
    }

    @Override
    public int get() {
        return value;
    }

    @Override
    public void set(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
