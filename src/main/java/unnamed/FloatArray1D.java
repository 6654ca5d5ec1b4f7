/*
 * Float array whose boxed get passes through getBoxedFloat to getFloat, so implementors only need
 * to supply getFloat.
 */
package unnamed;

public interface FloatArray1D
	extends Array1D<Float> {
	
	public static final FloatArray1D EMPTY = new EmptyFloatArray1D();
	
	float getFloat(int index);
	
	default Float getBoxedFloat(int index) {
		return getFloat(index);
	}
	
	@Override
	default Float get(int index) {
		return getBoxedFloat(index);
	}

}
