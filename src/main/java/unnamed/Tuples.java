package unnamed;

/**
 * Provides static methods to work with, and create, tuples.
 */
public final class Tuples {
	/**
	 * Creates a new {@code Tuple3} object using the specified
	 * settings.
	 *
	 * @param first
	 *            the first (index 0) object of this {@code Tuple3} &ndash; must
	 *            not be {@code null}
	 * @param second
	 *            the second (index 1) object of this {@code Tuple3} &ndash; must
	 *            not be {@code null}
	 * @param third
	 *            the third (index 2) object of this {@code Tuple3} &ndash; must
	 *            not be {@code null}
	 * @param <T1>
	 *            the type of the first (index 0) object of this {@code Tuple3}
	 * @param <T2>
	 *            the type of the second (index 1) object of this
	 *            {@code Tuple3}
	 * @param <T3>
	 *            the type of the third (index 2) object of this {@code Tuple3}
	 * @return a new {@code Tuple} object using the specified settings
	 */
	public static <T1, T2, T3> Triple<T1, T2, T3> of(final T1 first, final T2 second, final T3 third) {
		// Null arguments are rejected only by assertions in Triple's constructor. They are caught
		// only when assertions are enabled.
		return new Triple<>(first, second, third);
	}
}
