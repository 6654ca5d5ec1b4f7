/*
 * Writable indexed accessor; fillWith visits every index tuple in row-major order and stores there
 * the provider's value for that position.
 */
package unnamed;

import java.util.function.Function;

public interface MutableAccessor<T> extends IndexedAccessor<T> {

	void setAtIndices(T value, int... indices);

	default MutableAccessor<T> fillWith(Function<int[], ? extends T> provider) {
		var shape = shape();

		var n = shape.length;
		var current = new int[n];

		// For shape {2, 2} the loop visits {0,0}, {0,1}, {1,0}, {1,1}; with an empty shape,
		// lastDim is -1 and nothing is written.
		int lastDim = n - 1, dim = lastDim;
		while(dim >= 0) {
			// The provider gets a copy, so it may keep that array while current keeps being
			// advanced.
			setAtIndices(provider.apply(current.clone()), current);

			dim = lastDim;

			// increment values and wrap if necessary
			while(dim >= 0 && ++current[dim] >= shape[dim]) {
				current[dim] = 0;
				dim--;
			}
		}

		return this;
	}
}
