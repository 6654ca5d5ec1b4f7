package unnamed;

/**
 * General 1-dimensional boolean collection which can be accessed, but not
 *    overwritten.<p>
 * @see BooleanArray
 */
public interface BooleanPrimitiveArray extends Array1D<Boolean> {

	BooleanPrimitiveArray emptyBooleanVector = new EmptyBooleanPrimitiveArray();

	boolean getBoolean(int i);

	default Boolean getBoxed(int i) {
		return getBoolean(i);
	}

	@Override
	default Boolean get(int i) {
		return getBoxed(i);
	}
}
