/*
 * Doubly linked chain of points ordered by parameter. insertSorted walks from any node toward the
 * right spot and splices the node in through linkBefore or linkAfter, whose assertions check the
 * order. localValue scores an inner node with lineDistanceSquared over its predecessor, itself and
 * its successor.
 */
package unnamed;

/**
 * Doubly linked chain node holding a point at a parameter value.
 */
class DerivativeNode<P extends ControlPoint> implements ChainNode<P> {
	DerivativeNode<P> next;
	DerivativeNode<P> previous;
	final P point;
	final double parameter;

	DerivativeNode(double t, P point) {
		this.parameter = t;
		this.point = point;
	}


	public DerivativeNode<P> getNextNode() {
		return next;
	}

	@Override
	public P getPoint() {
		return point;
	}

	@Override
	public double getParameter() {
		return parameter;
	}

	@Override
	public DerivativeNode<P> insertAfter(double t, P p) {
		return linkAfter(new DerivativeNode<>(t, p));
	}

	public DerivativeNode<P> linkAfter(DerivativeNode<P> node) {
		assert node.parameter > this.parameter;
		// Pointers on both sides are rewired so the chain can still be walked in either direction.
		if (next != null) {
			assert next.parameter >= node.parameter;
			next.previous = node;
		}
		node.next = next;
		next = node;
		node.previous = this;
		return node;
	}

	public DerivativeNode<P> linkBefore(DerivativeNode<P> node) {
		assert node.parameter < this.parameter;
		if (previous != null) {
			assert previous.parameter < node.parameter;
			previous.next = node;
		}
		node.previous = previous;
		previous = node;
		node.next = this;
		return node;
	}

	/**
	 * Inserts the node at its place in parameter order, searching from this node.
	 * @param node node to insert
	 */
	public DerivativeNode<P> insertSorted(DerivativeNode<P> node) {
		double t = node.parameter;
		if (t < this.parameter) {
			// Steps back while the predecessor's parameter is not below t.
			if (previous != null && !(previous.parameter < t)) {
				return previous.insertSorted(node);
			} else {
				return linkBefore(node);
			}
		} else {
			// Example: in chain 0, 1, 2, inserting 1.5 from node 0 moves to node 1, whose
			// successor 2 is not below 1.5, so the node is linked after 1.
			if (next != null && !(next.parameter >= t)) {
				return next.insertSorted(node);
			} else {
				return linkAfter(node);
			}
		}
	}

	public double sumValues(Dimension<P,?,?,?,?> dimension) {
		// Returns the predecessor's localValue, or 0 at the head of the chain.
		return previous != null ? previous.localValue(dimension) : 0;
	}

	public double localValue(Dimension<P,?,?,?,?> dimension) {
		// A node at either end has no neighbour on one side and scores 0.
		return previous != null && next != null ?
			dimension.lineDistanceSquared(previous.point, point, next.point) :
			0;
	}
	@Override
	public ChainNode getNext() {
		return getNextNode();
	}

}
