package unnamed;

@FunctionalInterface
public interface IntBinaryFunction<T> extends ObjectBiFunction {

	T applyAsInt(int a, int b);

	default T applyBoxed(Integer o, Integer o2) {
		return applyAsInt(o, o2);
	}

	@Override
	default Object apply(Object o, Object o2) {
		// Both arguments are cast and unboxed; null or non-Integer values throw.
		return applyBoxed((Integer) o, (Integer) o2);
	}
}
