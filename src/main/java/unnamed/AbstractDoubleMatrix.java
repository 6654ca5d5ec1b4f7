package unnamed;

/**
 * Base of {@link DoubleMatrix} implementations: the boxed access goes through {@link #getDouble(int, int)}.
 */
public abstract class AbstractDoubleMatrix implements DoubleMatrix {

	@Override
	public Double get(int row, int col) {
		return getDouble(row, col);
	}
}
