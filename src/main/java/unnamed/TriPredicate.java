package unnamed;

/**
 * A predicate of three values. As a predicate of one value it tests the members of a {@link Tuple3}.
 */
@FunctionalInterface
public interface TriPredicate<P1, P2, P3> extends UnaryPredicate<Tuple3<P1, P2, P3>> {

	boolean test(P1 p1, P2 p2, P3 p3);

	@Override
	default boolean test(Tuple3<P1, P2, P3> args) {
		return test(args.getFirst(), args.getSecond(), args.getThird());
	}

	@Override
	default TriPredicate<P1, P2, P3> inverse() {
		return (p1, p2, p3) -> !test(p1, p2, p3);
	}
}
