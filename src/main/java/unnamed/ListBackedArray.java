/*
 * Mutable one-dimensional array backed by an ArrayList that is filled from a PersistentList when
 * the array is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ListBackedArray<T> extends AbstractArray1D<T> implements OneDimensionalArray<T> {

	private final List<T> values;

	public ListBackedArray(PersistentList<T> values) {
		// The list is presized to the source size and filled through an identity mapping of each
		// element.
		this.values = EmptyIterators.fillFrom(new ArrayList(values.size()), values, (Function<T, Object>) v -> v);
	}

	@Override
	public void setAt(int index, T value) {
		// List.set throws IndexOutOfBoundsException outside 0..size-1, and this class never
		// changes the size.
		values.set(index, value);
	}

	@Override
	public int size() {
		return values.size();
	}

	@Override
	public T get(int index) {
		return values.get(index);
	}
}
