package unnamed;

/**
 * A predicate of six values. As a predicate of one value it tests the members of a {@link Tuple6}.
 */
@FunctionalInterface
public interface Predicate6<P1, P2, P3, P4, P5, P6> extends UnaryPredicate<Tuple6<P1, P2, P3, P4, P5, P6>> {

	boolean test(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);

	@Override
	default boolean test(Tuple6<P1, P2, P3, P4, P5, P6> args) {
		return test(args.first(), args.second(), args.third(), args.fourth(), args.fifth(), args.sixth());
	}

	@Override
	default Predicate6<P1, P2, P3, P4, P5, P6> inverse() {
		return (p1, p2, p3, p4, p5, p6) -> !test(p1, p2, p3, p4, p5, p6);
	}
}
