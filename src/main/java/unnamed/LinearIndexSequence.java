/*
 * Sequence of count values where index i gives i - offset; with offset 2 it starts -2, -1, 0.
 */
package unnamed;

final class LinearIndexSequence extends AbstractDoubleSequence {

	final int count;
	final int offset;

	LinearIndexSequence(int n, int i) {
		count = n;
		offset = i;
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public double valueAt(int i) {
		return i - offset;
	}
}
