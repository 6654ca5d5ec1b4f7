package unnamed;

/**
 * A source of values that a {@link ToDoubleOperation} reduces to one double.
 */
public interface Sampler {
}
