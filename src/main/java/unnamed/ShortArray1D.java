/*
 * Short array whose boxed get passes through getBoxedShort to getShort, so implementors only need
 * to supply getShort.
 */
package unnamed;

public interface ShortArray1D
	extends Array1D<Short> {
    
	public static final ShortArray1D EMPTY = new EmptyShortArray1D();
    
    short getShort(int index);
    
    default Short getBoxedShort(int index) {
		return getShort(index);
	}
	
	@Override
	default Short get(int index) {
        return getBoxedShort(index);
    }
    
}
