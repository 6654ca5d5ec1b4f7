package unnamed;

import java.util.function.Predicate;

/**
 * A node of a boundary loop holding one {@link SurfacePoint}. The point is marked with the node
 * that holds it, so it finds its place in the loop again.
 */
public class Mark extends CircularNode<Mark> {
    /** The point; read directly by the loop builder. */
    SurfacePoint value;

    /**
     * Creates the node and links it between its neighbours.
     *
     * @param value    the point
     * @param list     the loop
     * @param previous the node before, or null for a loop of its own
     * @param next     the node after, or null for a loop of its own
     */
    public Mark(SurfacePoint value, CircularList<Mark> list, Mark previous, Mark next) {
        super(list, previous, next);
        setValue(value);
    }

    public SurfacePoint getValue() {
        return value;
    }

    /**
     * Replaces the point; the new point is marked with this node.
     */
    public void setValue(SurfacePoint value) {
        this.value = value;
        value.setMark(this);
    }

    /**
     * @return the node after this one
     */
    public Mark next() {
        return getNext();
    }

    /**
     * @return the node before this one
     */
    public Mark prev() {
        return getPrevious();
    }

    /**
     * Walks the loop once, starting with this node, and returns the first node that matches, or
     * null.
     */
    public Mark findFrom(Predicate<? super Mark> predicate) {
        return find(predicate);
    }

    /**
     * Walks the loop once, starting with the node after this one and ending with this one, and
     * returns the first node that matches, or null.
     */
    public Mark findNext(Predicate<? super Mark> predicate) {
        Mark node = getNext();
        while (!predicate.test(node)) {
            if (node == this) {
                return null;
            }
            node = node.getNext();
        }
        return node;
    }

    /**
     * @param steps the number of steps forward, at least 0
     * @return the node that many steps after this one
     */
    public Mark advance(int steps) {
        Mark node = this;
        for (int i = 0; i < steps; i++) {
            node = node.getNext();
        }
        return node;
    }
}
