/*
 * Double array whose boxed get passes through getBoxedDouble to getDouble, so implementors only
 * need to supply getDouble.
 */
package unnamed;

public interface DoubleArray1D
	extends Array1D<Double> {
	
	public static final DoubleArray1D EMPTY = new EmptyDoubleArray1D();

	double getDouble(int index);
	
	default Double getBoxedDouble(int index) {
		return getDouble(index);
	}
	
	@Override
	default Double get(int index) {
		return getBoxedDouble(index);
	}
	
}
