/*
 * Holds shared predicate constants for every arity from one to nine, each with one accepting and
 * one rejecting constant, all typed on Object so that one instance can serve callers of any
 * argument types. Every field is static final, so each constant is created once when the class is
 * initialised and can't be reassigned.
 */
package unnamed;

/**
 * The shared predicates which always accept or always reject.
 */
final class ConstantPredicates {

	/**
	 * The lambda captures nothing, so it returns true for any argument, null included.
	 */
	static final UnaryPredicate<Object> alwaysTrueUnary = v -> true;
	static final UnaryPredicate<Object> alwaysFalseUnary = new FalseUnaryPredicate();

	static final BinaryPredicate<Object, Object> alwaysTrueBi = new TrueBiPredicate();
	static final BinaryPredicate<Object, Object> alwaysFalseBi = new FalseBiPredicate();

	static final TriPredicate<Object, Object, Object> alwaysTrueTri = new TrueTriPredicate();
	static final TriPredicate<Object, Object, Object> alwaysFalseTri = new FalseTriPredicate();

	static final QuadPredicate<Object, Object, Object, Object> alwaysTrueQuad = new TrueQuadPredicate();
	static final QuadPredicate<Object, Object, Object, Object> alwaysFalseQuad = new FalseQuadPredicate();

	static final QuintPredicate<Object, Object, Object, Object, Object> alwaysTruePenta = new TruePentaPredicate();
	/**
	 * Returns false whatever the five arguments are, including nulls.
	 */
	static final QuintPredicate<Object, Object, Object, Object, Object> alwaysFalsePenta =
		(v1, v2, v3, v4, v5) -> false;

	/**
	 * Returns true for any six arguments, with no state kept between calls.
	 */
	static final Predicate6<Object, Object, Object, Object, Object, Object> alwaysTrue6 =
		(v1, v2, v3, v4, v5, v6) -> true;
	static final Predicate6<Object, Object, Object, Object, Object, Object> alwaysFalse6 = new FalsePredicate6();

	static final Predicate7<Object, Object, Object, Object, Object, Object, Object> alwaysTrue7 = new TruePredicate7();
	static final Predicate7<Object, Object, Object, Object, Object, Object, Object> alwaysFalse7 = new FalsePredicate7();

	static final Predicate8<Object, Object, Object, Object, Object, Object, Object, Object> alwaysTrue8 = new TruePredicate8();
	static final Predicate8<Object, Object, Object, Object, Object, Object, Object, Object> alwaysFalse8 = new FalsePredicate8();

	static final Predicate9<Object, Object, Object, Object, Object, Object, Object, Object, Object> alwaysTrue9 = new TruePredicate9();
	static final Predicate9<Object, Object, Object, Object, Object, Object, Object, Object, Object> alwaysFalse9 = new FalsePredicate9();

	/**
	 * The private constructor stops instantiation, so only the static fields are used.
	 */
	private ConstantPredicates() {}
}
