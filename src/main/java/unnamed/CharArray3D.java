/*
 * A three-dimensional char array whose boxed reads go through the unboxed getChar.
 */
package unnamed;

public interface CharArray3D
	extends Array3D<Character> {

	char getChar(int x, int y, int z);

	/**
	 * Autoboxes the char that getChar returns for the same coordinates.
	 */
	@Override
	default Character get(int x, int y, int z) {
		return getChar(x, y, z);
	}

}
