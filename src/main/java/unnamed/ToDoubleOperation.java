/*
 * Single-method operation that computes a double from a Sampler.
 */
package unnamed;

@FunctionalInterface
public interface ToDoubleOperation {

	double apply(Sampler sampler);
}
