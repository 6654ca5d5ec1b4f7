package unnamed;

public interface Array1D<T>
	extends IndexedAccessor<T>, PersistentList<T> {
	
	public static final Array1D<?> EMPTY = new EmptyArray1D();
	
	/**
	 * Both supertypes name their element copy toArrayList; the list's copy serves both.
	 */
	@Override
	default java.util.ArrayList<T> toArrayList() {
		return PersistentList.super.toArrayList();
	}
	
	@Override
	default T getAt(int... indices) {
		// Exactly one index is accepted; zero or several throw before get is called.
		if(indices.length != 1) {
			throw new IllegalArgumentException("Invalid number of indexes for 1-dimensional array: " + indices.length);
		}
		return get(indices[0]);
	}
	
	@Override
	default int[] shape() {
		return new int[] { size() };
	}
	
}
