/*
 * Boolean grid whose boxed get and generic row both route to primitive accessors: get boxes
 * getBoolean, and row returns primitiveRow, a BooleanRowView read through this array.
 */
package unnamed;

public interface BooleanArray2D
	extends Array2D<Boolean> {
	
	public static final BooleanArray2D EMPTY = new EmptyBooleanArray2D();
	
	boolean getBoolean(int x, int y);
	
	@Override
	default Boolean get(int x, int y) {
		return getBoolean(x, y);
	}
	
	default BooleanPrimitiveArray primitiveRow(int x) {
		return new BooleanRowView(this, x);
	}
	
	@Override
	default Array1D row(int x) {
		return primitiveRow(x);
	}
	
}
