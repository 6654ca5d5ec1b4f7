package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over a ring starting with its head, including the head itself, but stopping when coming
 * back to the start.
 *
 * @param <I> Type of objects
 */
class RingIterator<I extends CircularNode<I>> implements Iterator<I> {
  /**
   * Start node is remembered so iteration stops after one full round.
   */
  private final I start;
  private I current;

  RingIterator(I start) {
    this.start = start;
    current = start;
  }

  @Override
  public boolean hasNext() {
    return current != null;
  }

  public I nextNode() {
    if (current == null) {
      throw new NoSuchElementException();
    }
    CircularNode<I> result = current;
    // Follows the next link; reaching start again sets current to null so hasNext turns false.
    current = current.next;
    if (current == start) {
      current = null;
    }
    // Unchecked cast; result is always one of the ring's nodes.
    return (I) result;
  }

  @Override
  public I next() {
    return nextNode();
  }
}
