/*
 * Long array whose boxed get passes through getBoxedLong to getLong, so implementors only need to
 * supply getLong.
 */
package unnamed;

public interface LongArray1D
	extends Array1D<Long>
{
	
	public static final LongArray1D EMPTY = new EmptyLongArray1D();
	
	long getLong(int index);
	
	default Long getBoxedLong(int index) {
		return getLong(index);
	}
	
	@Override
	default Long get(int index) {
		return getBoxedLong(index);
	}
	
}
