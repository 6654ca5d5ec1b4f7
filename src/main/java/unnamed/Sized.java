/*
 * Functional interface for anything that reports an element count; ZERO always reports 0.
 */
package unnamed;

@FunctionalInterface
public interface Sized {
    Sized ZERO = () -> 0;

    int size();
}
