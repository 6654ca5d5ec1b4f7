package unnamed;

/**
 * The array length is the number of dimensions.
 */
public interface Shaped {

	/**
	 * Returns the size of each dimension.
	 */
	int[] shape();
}
