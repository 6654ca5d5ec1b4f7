/*
 * Sequence of count values: 0 first, endValue last, otherwise (i - 1) / divisor in integer
 * division, so divisor 2 gives 0, 0, 1, 1 in between.
 */
package unnamed;

final class ClampedIndexSequence extends AbstractDoubleSequence {

	final int count;
	final int endValue;
	final int divisor;

	ClampedIndexSequence(int n, int v, int d) {
		count = n;
		endValue = v;
		divisor = d;
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public double valueAt(int i) {
		if (i == 0) {
			return 0;
		} else if (i == count - 1) {
			return endValue;
		} else {
			return (i - 1) / divisor;
		}
	}
}
