package unnamed;

/**
 * A predicate of four values. As a predicate of one value it tests the members of a {@link Tuple4}.
 */
@FunctionalInterface
public interface QuadPredicate<P1, P2, P3, P4> extends UnaryPredicate<Tuple4<P1, P2, P3, P4>> {

	boolean test(P1 p1, P2 p2, P3 p3, P4 p4);

	@Override
	default boolean test(Tuple4<P1, P2, P3, P4> args) {
		return test(args.getFirst(), args.getSecond(), args.getThird(), args.getFourth());
	}

	@Override
	default QuadPredicate<P1, P2, P3, P4> inverse() {
		return (p1, p2, p3, p4) -> !test(p1, p2, p3, p4);
	}
}
