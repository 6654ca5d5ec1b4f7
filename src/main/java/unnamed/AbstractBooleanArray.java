package unnamed;

/**
 * Base class for 1D arrays with primitive boolean support.
 */
public abstract class AbstractBooleanArray extends AbstractArray1D<Boolean> implements BooleanPrimitiveArray {
}
