/*
 * Writable 3D array whose index-array setter accepts exactly three indices and forwards them to
 * set(value, x, y, z). Any other count throws IllegalArgumentException.
 */
package unnamed;

public interface WritableArray3D<T>
	extends Array3D<T>, MutableAccessor<T> {
	
	public static final WritableArray3D<?> EMPTY = new EmptyWritableArray3D();
	
	void set(T value, int x, int y, int z);
	
	@Override
	default void setAtIndices(T value, int... indices) {
		if(indices.length != 3) {
			throw new IllegalArgumentException("Need 2 indexes for 2-dimensional access!");
		}
		set(value, indices[0], indices[1], indices[2]);
	}
	
}
