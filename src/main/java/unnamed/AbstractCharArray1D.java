/*
 * Abstract base for char arrays, joining the one-dimensional base with CharArray1D.
 */
package unnamed;

public abstract class AbstractCharArray1D
	extends AbstractArray1D<Character>
	implements CharArray1D {
	
}
