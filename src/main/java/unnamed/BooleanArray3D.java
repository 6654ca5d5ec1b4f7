/*
 * Boolean 3D array whose boxed get(x, y, z) simply boxes the result of getBoolean.
 */
package unnamed;

public interface BooleanArray3D
	extends Array3D<Boolean> {
	
	public static final BooleanArray3D EMPTY = new EmptyBooleanArray3D();
	
	boolean getBoolean(int x, int y, int z);
	
	@Override
	default Boolean get(int x, int y, int z) {
		return getBoolean(x, y, z);
	}
	
}
