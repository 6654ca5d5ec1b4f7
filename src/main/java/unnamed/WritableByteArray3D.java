/*
 * Writable byte 3D array whose boxed set unboxes the value and passes it to setByte.
 */
package unnamed;

public interface WritableByteArray3D
	extends ByteArray3D, WritableArray3D<Byte> {
	
	public static final WritableByteArray3D EMPTY = new EmptyWritableByteArray3D();
	
	void setByte(byte value, int x, int y, int z);
	
	@Override
	default void set(Byte value, int x, int y, int z) {
		setByte(value, x, y, z);
	}
	
}
