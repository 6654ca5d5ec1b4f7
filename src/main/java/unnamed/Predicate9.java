package unnamed;

/**
 * A predicate of nine values. As a predicate of one value it tests the members of a {@link Tuple9}.
 */
@FunctionalInterface
public interface Predicate9<P1, P2, P3, P4, P5, P6, P7, P8, P9> extends UnaryPredicate<Tuple9<P1, P2, P3, P4, P5, P6, P7, P8, P9>> {

	boolean test(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8, P9 p9);

	@Override
	default boolean test(Tuple9<P1, P2, P3, P4, P5, P6, P7, P8, P9> args) {
		return test(args.first(), args.second(), args.third(), args.fourth(), args.fifth(), args.sixth(), args.seventh(), args.eighth(), args.ninth());
	}

	@Override
	default Predicate9<P1, P2, P3, P4, P5, P6, P7, P8, P9> inverse() {
		return (p1, p2, p3, p4, p5, p6, p7, p8, p9) -> !test(p1, p2, p3, p4, p5, p6, p7, p8, p9);
	}
}
