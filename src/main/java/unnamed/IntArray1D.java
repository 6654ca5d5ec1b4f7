/*
 * Int array whose boxed get passes through getBoxedInt to getInt, so implementors only need to
 * supply getInt.
 */
package unnamed;

public interface IntArray1D
	extends Array1D<Integer> {
	
	public static final IntArray1D EMPTY = new EmptyIntArray1D();

	int getInt(int index);
	
	default Integer getBoxedInt(int index) {
		return getInt(index);
	}
	
	@Override
	default Integer get(int index) {
		return getBoxedInt(index);
	}

}
