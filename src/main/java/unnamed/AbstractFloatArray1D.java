/*
 * Abstract base for float arrays, joining the one-dimensional base with FloatArray1D.
 */
package unnamed;

public abstract class AbstractFloatArray1D
	extends AbstractArray1D<Float>
	implements FloatArray1D {
	
}
