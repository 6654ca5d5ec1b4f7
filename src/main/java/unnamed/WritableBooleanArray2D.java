/*
 * Writable boolean grid whose boxed set unboxes into setBoolean. The row accessors primitiveRow,
 * row and mutableRow all return the writable row view from zeroRows, which writes through to this
 * grid, and mutableColumn gives a matching column view.
 */
package unnamed;

public interface WritableBooleanArray2D
	extends BooleanArray2D, MutableArray2D<Boolean> {
	
	public static final WritableBooleanArray2D EMPTY = new EmptyWritableBooleanArray2D();
	
	void setBoolean(boolean value, int x, int y);
	
	/**
	 * The value is unboxed, so passing null throws NullPointerException.
	 */
	@Override
	default void set(Boolean value, int x, int y) {
		setBoolean(value, x, y);
	}
	
	default BooleanArray zeroRows(int x) {
		return new WritableBooleanRowView(this, x);
	}
	
	@Override
	default BooleanArray mutableColumn(int y) {
		return new WritableBooleanColumnView(this, y);
	}
	
	@Override
	default BooleanPrimitiveArray primitiveRow(int x) {
		return zeroRows(x);
	}
	
	@Override
	default Array1D row(int x) {
		return zeroRows(x);
	}
	
	@Override
	default OneDimensionalArray mutableRow(int x) {
		return zeroRows(x);
	}
	
}
