package unnamed;

/**
 * Base of {@link IntMatrix} implementations: the boxed access goes through {@link #getInt(int, int)}.
 */
public abstract class AbstractIntMatrix implements IntMatrix {

	@Override
	public Integer get(int row, int col) {
		return getInt(row, col);
	}
}
