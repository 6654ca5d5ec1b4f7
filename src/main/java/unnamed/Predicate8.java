package unnamed;

/**
 * A predicate of eight values. As a predicate of one value it tests the members of a {@link Tuple8}.
 */
@FunctionalInterface
public interface Predicate8<P1, P2, P3, P4, P5, P6, P7, P8> extends UnaryPredicate<Tuple8<P1, P2, P3, P4, P5, P6, P7, P8>> {

	boolean test(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8);

	@Override
	default boolean test(Tuple8<P1, P2, P3, P4, P5, P6, P7, P8> args) {
		return test(args.first(), args.second(), args.third(), args.fourth(), args.fifth(), args.sixth(), args.seventh(), args.eighth());
	}

	@Override
	default Predicate8<P1, P2, P3, P4, P5, P6, P7, P8> inverse() {
		return (p1, p2, p3, p4, p5, p6, p7, p8) -> !test(p1, p2, p3, p4, p5, p6, p7, p8);
	}
}
