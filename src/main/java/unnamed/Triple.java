package unnamed;

import java.io.Serializable;

/**
 * A {@link Tuple3} that implements {@link Serializable}.
 * @param <T1> type of first element
 * @param <T2> type of second element
 * @param <T3> type of third element
 */
public class Triple<T1, T2, T3> extends AbstractTuple3<T1, T2, T3> implements Serializable {
	/**
	 * The members of this tuple.
	 **/
	private final T1 first;
	private final T2 second;
	private final T3 third;

	/**
	 * Creates a new {@code Tuple3} object using the specified settings.
	 *
	 * @param first the first (index 0) object of this {@code Tuple3} &ndash; must not be
	 *              {@code null}
	 * @param second the second (index 1) object of this {@code Tuple3} &ndash; must not be
	 *               {@code null}
	 * @param third the third (index 2) object of this {@code Tuple3} &ndash; must not be
	 *              {@code null}
	 */
	public Triple(T1 first,T2 second,T3 third){
		// Each member is checked by an assertion before it is stored. When assertions are
		// disabled, nulls are stored unchecked.
		assert(first!=null);
		this.first = first;
		assert(second!=null);
		this.second = second;
		assert(third!=null);
		this.third = third;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T1 getFirst() {
		return this.first;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T2 getSecond() {
		return this.second;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T3 getThird() {
		return this.third;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Formatted with the label "Tuple3" through the shared helper.
		return Tuple3.formatTuple("Tuple3", this);
	}
}
