/*
 * Zero-row array in which get and set throw IndexOutOfBoundsException for any indices, and
 * fillWith returns this without calling its function.
 */
package unnamed;

import java.util.function.Function;

/**
 * No rows but columns: every element access throws while numCols still reports ySize.
 */
final class ZeroXSizeArray2D implements MutableArray2D {

	/**
	 * Only read back as the numCols result, and stored by the constructor without a check.
	 */
	final int ySize;

	ZeroXSizeArray2D(int ySize) {
		this.ySize = ySize;
	}

	@Override
	public void set(Object value, int x, int y) {
		throw new IndexOutOfBoundsException("No setting for access with no X size!");
	}

	@Override
	public Object get(int x, int y) {
		throw new IndexOutOfBoundsException("No getting from access with no X size!");
	}

	@Override
	public int numRows() {
		return 0;
	}

	@Override
	public int numCols() {
		return ySize;
	}

	@Override
	public MutableAccessor fillWith(Function function) {
		return this;
	}

}
