/*
 * Abstract base for double arrays, joining the one-dimensional base with DoubleArray1D.
 */
package unnamed;

public abstract class AbstractDoubleArray1D
	extends AbstractArray1D<Double>
	implements DoubleArray1D {
	
}
