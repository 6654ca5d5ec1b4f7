/*
 * Singly linked chain of points at parameter values; insertAfter splices a new node in directly
 * after this one.
 */
package unnamed;

/**
 * Singly linked chain node holding a point at a parameter value.
 */
class Node<P extends ControlPoint> implements ChainNode<P> {
	Node<P> next;
	final P point;
	final double parameter;

	Node(double t, P point) {
		this.parameter = t;
		this.point = point;
	}


	public Node<P> getNextNode() {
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
	public Node<P> insertAfter(double t, P p) {
		return linkAfter(new Node<>(t, p));
	}

	public Node<P> linkAfter(Node<P> node) {
		// Constant-time splice with no check of parameter order, unlike DerivativeNode.
		node.next = next;
		next = node;
		return node;
	}

	@Override
	public ChainNode getNext() {
		return getNextNode();
	}

}
