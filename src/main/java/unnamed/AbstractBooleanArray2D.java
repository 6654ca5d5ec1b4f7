/*
 * Abstract base for boolean grids, joining the generic two-dimensional base with BooleanArray2D.
 */
package unnamed;

public abstract class AbstractBooleanArray2D
	extends AbstractArray2D<Boolean>
	implements BooleanArray2D {
    
}
