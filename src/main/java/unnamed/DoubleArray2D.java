/*
 * Holds the grid row by row in one flat array: cell (ix, iy) sits at ix * ySize + iy, so with
 * ySize 4 cell (2, 1) is element 9. Both set and getDouble check each coordinate before indexing.
 */
package unnamed;

/**
 * Plain implementation of {@link MutableDoubleMatrix} based on a single primitive double[] array.
 */
public class DoubleArray2D
	extends AbstractDoubleMatrix
	implements MutableDoubleMatrix {
	
	private final double[] values;
	private final int xSize, ySize;
	
	public DoubleArray2D(int xSize, int ySize) {
		if(xSize < 0 || ySize < 0) {
            throw new IllegalArgumentException("Sizes have to be non-negative!");
        }
		// Guards the product xSize * ySize against int overflow; 65536 by 65536 fails, because
		// Integer.MAX_VALUE / 65536 is 32767. A zero xSize skips the division and gives an empty
		// array.
		if(xSize != 0 && Integer.MAX_VALUE / xSize < ySize) {
			throw new IllegalArgumentException("Sizes overflow the range of integer. Use TwoDimensionalDoubleArray instead!");
		}
		values = new double[xSize * ySize];
		this.xSize = xSize;
		this.ySize = ySize;
	}
	
	/**
	 * Each coordinate is checked on its own because the flat array alone would accept (0, 4) with
	 * ySize 4 as element 4 and silently read cell (1, 0).
	 */
	private void checkIndex(int ix, int iy) {
		if(ix >= xSize || ix < 0) {
			throw new IndexOutOfBoundsException(String.format("ix (%d) is out of range [0, %d[!", ix, xSize));
		}
		if(iy >= ySize || iy < 0) {
			throw new IndexOutOfBoundsException(String.format("iy (%d) is out of range [0, %d[!", iy, ySize));
		}
	}
	
	@Override
	public void set(double value, int ix, int iy) {
		checkIndex(ix, iy);
		values[ix * ySize + iy] = value;
	}

	@Override
	public double getDouble(int ix, int iy) {
		checkIndex(ix, iy);
		return values[ix * ySize + iy];
	}
	
	@Override
	public int numRows() {
		return xSize;
	}

	@Override
	public int numCols() {
		return ySize;
	}
	
}
