/*
 * Byte 3D array whose boxed get(x, y, z) is derived from getByte.
 */
package unnamed;

public interface ByteArray3D
	extends Array3D<Byte> {
	
	public static final ByteArray3D EMPTY = new EmptyByteArray3D();
	
	byte getByte(int x, int y, int z);
	
	@Override
	default Byte get(int x, int y, int z) {
		return getByte(x, y, z);
	}
	
}
