/*
 * Writable double array whose boxed setAt(index, value) unboxes the value into setDouble(value,
 * index).
 */
package unnamed;

public interface WritableDoubleArray1D
	extends DoubleArray1D, OneDimensionalArray<Double> {
	

	public static final WritableDoubleArray1D EMPTY = new EmptyWritableDoubleArray1D();
	
	void setDouble(double value, int index);
	
	@Override
	default void setAt(int index, Double value) {
		setDouble(value, index);
	}
	
}
