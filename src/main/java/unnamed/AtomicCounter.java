package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread-safe counter backed by an {@link AtomicInteger}.
 */
public final class AtomicCounter implements Counter {
    private final AtomicInteger counter;

    /**
     * Constructs a new counter with value 0.
     */
    public AtomicCounter() {
        this.counter = new AtomicInteger();
    }

    /**
     * Constructs a new Counter of the given value.
     * @param value the start value
     */
    public AtomicCounter(int value) {
        this.counter = new AtomicInteger(value);
    }

    public int addAndGet(int delta) {
        // Increment and decrement both route through here, so every update is atomic. The result
        // wraps on int overflow.
        return counter.addAndGet(delta);
    }

    @Override
    public int increment() {
        return addAndGet(1);
    }

    @Override
    public int decrement() {
        return addAndGet(-1);
    }

    @Override
    public int get() {
        return counter.get();
    }

    @Override
    public void set(int value) {
        this.counter.set(value);
    }

    @Override
    public String toString() {
        // Reads the current value once. It may already be stale by the time it is printed.
        return Integer.toString(counter.get());
    }
}
