/*
 * A raw iterator over a chain of nodes that hands out the current node and then advances through
 * getNext, stopping once it reaches null.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ChainNodeIterator implements Iterator {

    final ChainNode start;
    ChainNode current;

    ChainNodeIterator(ChainNode start) {
        this.start = start;
        this.current = start;
    }

    @Override
    public boolean hasNext() {
        return current != null;
    }

    public ChainNode nextNode() {
        if (current == null) {
            throw new NoSuchElementException();
        }
        // The node is saved before advancing so that the caller gets the node hasNext reported on,
        // not its successor.
        ChainNode temp = current;
        current = current.getNext();
        return temp;
    }

    @Override
    public Object next() {
        return nextNode();
    }

}
