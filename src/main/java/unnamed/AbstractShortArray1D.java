/*
 * Abstract base for short arrays, joining the one-dimensional base with ShortArray1D.
 */
package unnamed;

public abstract class AbstractShortArray1D
	extends AbstractArray1D<Short> 
	implements ShortArray1D {

}
