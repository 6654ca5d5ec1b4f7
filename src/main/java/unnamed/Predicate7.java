package unnamed;

/**
 * A predicate of seven values. As a predicate of one value it tests the members of a {@link Tuple7}.
 */
@FunctionalInterface
public interface Predicate7<P1, P2, P3, P4, P5, P6, P7> extends UnaryPredicate<Tuple7<P1, P2, P3, P4, P5, P6, P7>> {

	boolean test(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7);

	@Override
	default boolean test(Tuple7<P1, P2, P3, P4, P5, P6, P7> args) {
		return test(args.first(), args.second(), args.third(), args.fourth(), args.fifth(), args.sixth(), args.seventh());
	}

	@Override
	default Predicate7<P1, P2, P3, P4, P5, P6, P7> inverse() {
		return (p1, p2, p3, p4, p5, p6, p7) -> !test(p1, p2, p3, p4, p5, p6, p7);
	}
}
