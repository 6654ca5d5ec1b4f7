/*
 * Abstract base for long arrays, joining the one-dimensional base with LongArray1D.
 */
package unnamed;

public abstract class AbstractLongArray1D
	extends AbstractArray1D<Long>
	implements LongArray1D {
	
}
