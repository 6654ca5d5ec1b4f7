package unnamed;

import java.util.stream.IntStream;

/**
 * Integer ranges as iterables.
 */
public final class Ranges {

    private Ranges() {}

    /**
     * @param count number of values; zero or less gives no values
     * @return the values {@code 0, 1, ..., count - 1}, ascending; each iteration starts anew
     */
    public static Iterable<Integer> range(final int count) {
        return () -> IntStream.range(0, count).iterator();
    }
}
