package unnamed;

/**
 * A predicate of five values. As a predicate of one value it tests the members of a {@link Tuple5}.
 */
@FunctionalInterface
public interface QuintPredicate<P1, P2, P3, P4, P5> extends UnaryPredicate<Tuple5<P1, P2, P3, P4, P5>> {

	boolean test(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);

	@Override
	default boolean test(Tuple5<P1, P2, P3, P4, P5> args) {
		return test(args.getFirst(), args.getSecond(), args.getThird(), args.getFourth(), args.getFifth());
	}

	@Override
	default QuintPredicate<P1, P2, P3, P4, P5> inverse() {
		return (p1, p2, p3, p4, p5) -> !test(p1, p2, p3, p4, p5);
	}
}
