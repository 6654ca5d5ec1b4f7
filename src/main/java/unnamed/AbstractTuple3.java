package unnamed;

import java.util.Objects;

/**
 * Base for {@link Tuple3} implementations: two tuples are equal when their members are equal in
 * order.
 *
 * @param <T1> type of first element
 * @param <T2> type of second element
 * @param <T3> type of third element
 */
public abstract class AbstractTuple3<T1, T2, T3> implements Tuple3<T1, T2, T3> {

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Tuple3)) {
			return false;
		}
		final Tuple3<?, ?, ?> other = (Tuple3<?, ?, ?>) obj;
		return Objects.equals(getFirst(), other.getFirst())
			&& Objects.equals(getSecond(), other.getSecond())
			&& Objects.equals(getThird(), other.getThird());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getFirst(), getSecond(), getThird());
	}
}
