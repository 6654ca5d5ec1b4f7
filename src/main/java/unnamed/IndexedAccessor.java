package unnamed;

/**
 * @see Shaped
 */
public interface IndexedAccessor<T> extends Shaped {

	/** Empty array constant */
	IndexedAccessor<?> emptyAccessor = new EmptyShapeAccessor();

	/** Empty accessors with one to seven dimensions */
	IndexedAccessor<?> shape1Accessor = new Shape1Accessor();
	IndexedAccessor<?> shape2Accessor = new Shape2Accessor();
	IndexedAccessor<?> shape3Accessor = new Shape3Accessor();
	IndexedAccessor<?> shape4Accessor = new Shape4Accessor();
	IndexedAccessor<?> shape5Accessor = new Shape5Accessor();
	IndexedAccessor<?> shape6Accessor = new Shape6Accessor();
	IndexedAccessor<?> shape7Accessor = new Shape7Accessor();

	T getAt(int... indices);

	/**
	 * Returns an iterable which iterates through all elements in this array.
	 * The shape of the array does not matter for this, as the iteration is
	 * equivalent to that of a 1-dimensional array.
	 */
	default Iterable<T> toArrayList() {
		int[] shape = shape();

		var n = shape.length;
		// With no dimensions there is nothing to index, so the iteration is empty.
		if(n == 0) return EmptyIterators.emptyIterable();

		var lastDim = n - 1;

		// Each iterator call starts a new traversal over the shape read when this method ran.
		return () -> new IndexIterator<>(this, n, lastDim, shape);
	}
}
