package unnamed;

/**
 * Zero-size instance behind BooleanArray3D.EMPTY; any element access throws.
 */
final class EmptyBooleanArray3D implements BooleanArray3D {

	@Override
	public boolean getBoolean(int x, int y, int z) {
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int[] shape() {
		return new int[] { 0, 0, 0 };
	}
}
