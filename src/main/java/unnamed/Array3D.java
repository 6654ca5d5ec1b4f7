package unnamed;

/**
 * A three-dimensional array, indexed x, y, z.
 */
public interface Array3D<T>
	extends IndexedAccessor<T> {

	T get(int x, int y, int z);

	@Override
	default T getAt(int... indices) {
		// Exactly three indices are required, passed on as x, y, z.
		if(indices.length != 3) {
			throw new IllegalArgumentException("Need 3 indexes for 3-dimensional access!");
		}
		return get(indices[0], indices[1], indices[2]);
	}

}
