/*
 * Byte array whose boxed get passes through getBoxedByte to getByte, so implementors only need to
 * supply getByte.
 */
package unnamed;

public interface ByteArray1D
	extends Array1D<Byte> {
	
	public static final ByteArray1D EMPTY = new EmptyByteArray1D();
	
	byte getByte(int index);
	
	default Byte getBoxedByte(int index) {
		return getByte(index);
	}
	
	@Override
	default Byte get(int index) {
		return getBoxedByte(index);
	}
	
}
