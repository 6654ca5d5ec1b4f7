/*
 * Writable boolean 3D array whose boxed set unboxes the value and passes it to setBoolean.
 */
package unnamed;

public interface WritableBooleanArray3D
	extends BooleanArray3D, WritableArray3D<Boolean> {
	
	public static final WritableBooleanArray3D EMPTY = new EmptyWritableBooleanArray3D();
	
	void setBoolean(boolean value, int x, int y, int z);
	
	@Override
	default void set(Boolean value, int x, int y, int z) {
		setBoolean(value, x, y, z);
	}
	
}
