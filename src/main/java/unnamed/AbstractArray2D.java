package unnamed;

/**
 * Common base for two-dimensional array implementations.
 */
public abstract class AbstractArray2D<T>
	implements Array2D<T> {

}
