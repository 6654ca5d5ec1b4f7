package unnamed;

/**
 * Defines how to create vectors.
 *
 * @param <C> vector type
 */
@FunctionalInterface
interface VectorFactory<C extends Vector3> {
  /**
   * Builds a vector of the caller's chosen type from three coordinates.
   */
  C create(double x, double y, double z);
}
