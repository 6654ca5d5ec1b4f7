/*
 * Writable byte grid whose boxed set unboxes into setByte. The row accessors primitiveRow, row and
 * mutableRow all return the write-through row view from zeroRows, and mutableColumn returns a
 * matching column view.
 */
package unnamed;

public interface WritableByteArray2D
	extends ByteArray2D, MutableArray2D<Byte> {
	
	public static final WritableByteArray2D EMPTY = new EmptyWritableByteArray2D();
	
	void setByte(byte value, int x, int y);
	
	/**
	 * The value is unboxed, so passing null throws NullPointerException.
	 */
	@Override
	default void set(Byte value, int x, int y) {
		setByte(value, x, y);
	}
	
	default WritableByteArray1D zeroRows(int x) {
		return new WritableByteRowView(this, x);
	}
	
	@Override
	default WritableByteArray1D mutableColumn(int y) {
		return new WritableByteColumnView(this, y);
	}
	
	@Override
	default ByteArray1D primitiveRow(int x) {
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
