package unnamed;

public interface ByteArray2D
	extends Array2D<Byte> {

	byte getByte(int x, int y);

	@Override
	default Byte get(int x, int y) {
		return getByte(x, y);
	}

	/**
	 * Row x as a byte array view.
	 */
	ByteArray1D primitiveRow(int x);

	@Override
	default Array1D row(int x) {
		return primitiveRow(x);
	}

}
