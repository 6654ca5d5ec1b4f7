/*
 * Abstract base for int arrays, joining the one-dimensional base with IntArray1D.
 */
package unnamed;

public abstract class AbstractIntArray1D
	extends AbstractArray1D<Integer>
	implements IntArray1D {
	
}
