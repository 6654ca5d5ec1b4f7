/*
 * Abstract base that joins the persistent-list base class with the one-dimensional array
 * interface.
 */
package unnamed;

public abstract class AbstractArray1D<TT>
	extends AbstractPersistentList<TT>
	implements Array1D<TT> {

}
