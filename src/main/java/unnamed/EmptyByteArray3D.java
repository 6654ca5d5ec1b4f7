package unnamed;

/**
 * Zero-size instance behind ByteArray3D.EMPTY; any element access throws.
 */
final class EmptyByteArray3D implements ByteArray3D {

	@Override
	public byte getByte(int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[] { 0, 0, 0 };
	}
}
