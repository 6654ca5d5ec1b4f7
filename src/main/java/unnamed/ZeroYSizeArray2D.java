/*
 * Grid with a given row count but no columns: numRows reports xSize and numCols reports 0, so no
 * cell exists. get and set always throw IndexOutOfBoundsException, and fillWith returns this
 * without calling the function.
 */
package unnamed;

import java.util.function.Function;

final class ZeroYSizeArray2D implements MutableArray2D {

	final int xSize;

	ZeroYSizeArray2D(int xSize) {
		this.xSize = xSize;
	}

	@Override
	public void set(Object value, int x, int y) {
		throw new IndexOutOfBoundsException("No setting for access with no Y size!");
	}

	@Override
	public Object get(int x, int y) {
		throw new IndexOutOfBoundsException("No getting from access with no Y size!");
	}

	@Override
	public int numRows() {
		return xSize;
	}

	@Override
	public int numCols() {
		return 0;
	}

	@Override
	public MutableAccessor fillWith(Function function) {
		return this;
	}

}
