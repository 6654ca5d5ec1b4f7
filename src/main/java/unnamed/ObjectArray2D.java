/*
 * Generic grid stored as a rectangular array of rows. Its constructors fill it from a supplier, an
 * iterable or another Array2D. Its resizing methods copy it into a new grid of a chosen size,
 * optionally transforming each value. get and set index the row arrays directly, so out-of-range
 * coordinates surface as the array's own exceptions.
 */
package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

public class ObjectArray2D<T>
	extends AbstractArray2D<T>
	implements MutableArray2D<T> {

	private final Object[][] values;

	public ObjectArray2D(int x, int y) {
		if(x <= 0 || y <= 0) {
			throw new IllegalArgumentException("Need positive sizes!");
		}
		this.values = new Object[x][y];
	}

	/**
	 * Builds the grid first, then hands each row array to EmptyIterators.fill together with the
	 * generator.
	 */
	public ObjectArray2D(Supplier<? extends T> generator, int x, int y) {
		this(x, y);
		for(Object[] arr : values) {
			EmptyIterators.fill(arr, generator);
		}
	}

	/**
	 * Consumes values row by row, with value i going to (i / y, i % y): with y 3, the fifth value
	 * (i 4) lands at (1, 1). Values past x * y are ignored, and too few values throw
	 * IllegalArgumentException.
	 */
	public ObjectArray2D(int x, int y, Iterable<T> iterable) {
		this(x, y);
		int i = 0;
		int j = x * y;
		for(T value : iterable) {
			if(i == j) {
				break;
			}
			set(value, i / y, i % y);
			i++;
		}
		if(i < j) {
			throw new IllegalArgumentException("Not enough elements in points to fill the ");
		}
	}

	/**
	 * Copies each element reference of the delegate, walking rows and columns from last to first;
	 * the sizes come from the delegate.
	 */
	public ObjectArray2D(Array2D<T> delegate) {
		values = new Object[delegate.numRows()][delegate.numCols()];
		for(int i = delegate.numRows() - 1; i >= 0; i--) {
			final Object[] localValues = values[i];
			for(int j = delegate.numCols() - 1; j >= 0; j--) {
				localValues[j] = delegate.get(i, j);
			}
		}
	}

	@Override
	public void set(T value, int x, int y) {
		values[x][y] = value;
	}

	@Override
	public T get(int x, int y) {
		// Unchecked cast: whatever was stored is returned as T.
		return (T) values[x][y];
	}

	@Override
	public int numRows() {
		return values.length;
	}

	@Override
	public int numCols() {
		// Reads the width from the first row; every row has the same length because values is
		// allocated as one rectangular array.
		return values[0].length;
	}
	
	/**
	 * Keeps the same size and passes a null canvas, so every cell holds a transformed old value.
	 */
	public <R> ObjectArray2D<R> mapAll(Function<? super T, ? extends R> transform) {
		return resizeMapped(numRows(), numCols(), transform, null);
	}
	
	/**
	 * Copies without transforming; cells beyond the old bounds come from canvas, or are null when
	 * canvas is null.
	 */
	public ObjectArray2D<T> resize(
		int xSize, int ySize,
		IntBinaryFunction<? extends T> canvas
	) {
		return resizeMapped(xSize, ySize, Function.identity(), canvas);
	}
	
	public <R> ObjectArray2D<R> resizeMapped(
		int xSize, int ySize,
		Function<? super T, ? extends R> transform,
		IntBinaryFunction<? extends R> canvas
	) {
		// The old sizes are captured before the new array exists, so the fill lambda compares
		// against this grid and not the new one.
		int xSize0 = numRows();
		int ySize0 = numCols();
		ObjectArray2D<R> array = new ObjectArray2D<>(xSize, ySize);
		// Cells inside both the old and the new bounds take the transformed old value; all other
		// cells come from canvas. Growing 2x2 to 3x2 fills row 2 from canvas, and shrinking drops
		// old cells that lie beyond the new bounds.
		array.fill((x, y) -> {
			if(x < xSize0 && y < ySize0) {
				return transform.apply(get(x, y));
			}
			return canvas != null ? canvas.applyAsInt(x, y) : null;
		});
		return array;
	}

}
