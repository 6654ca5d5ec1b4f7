/*
 * Writable float array whose boxed setAt(index, value) unboxes the value into setFloat(value,
 * index).
 */
package unnamed;

public interface WritableFloatArray1D
	extends FloatArray1D, OneDimensionalArray<Float> {
	

	public static final WritableFloatArray1D EMPTY = new EmptyWritableFloatArray1D();
	
	void setFloat(float value, int index);
	
	@Override
	default void setAt(int index, Float value) {
		setFloat(value, index);
	}
	
}
