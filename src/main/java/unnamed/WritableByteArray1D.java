/*
 * Writable byte array whose boxed setAt(index, value) unboxes the value into setByte(value,
 * index), which takes its arguments in the opposite order.
 */
package unnamed;

public interface WritableByteArray1D
	extends ByteArray1D, OneDimensionalArray<Byte> {
	
	public static final WritableByteArray1D EMPTY = new EmptyWritableByteArray1D();
	
	void setByte(byte value, int index);
	
	@Override
	default void setAt(int index, Byte value) {
		setByte(value, index);
	}
	
}
