package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Implied in {@link CircularNode} is that there is at least one element in that list. Otherwise, it couldn't
 * be a circular list!  This class adds some basic control structure that's needed to work with those elements.
 */
public class CircularList<T extends CircularNode<T>> implements Countable<T> {
  /**
   * Null head means the list is empty; size is kept separately from the links.
   */
  T head;
  int size;



  /**
   * Any list can be empty, but in a circular list, we have to manually indicate that by setting a reference
   * of the first element to null.  This method first checks that {@link #head} is set accordingly,
   * throwing an {@link EmptyLoopException} if not, and then returns it.
   *
   * @return initial object of this circular list.
   * @throws EmptyLoopException if this listish thing does not have an associated object.
   */
  public T getFirst() {
    // Returns the head or throws, never returning null.
    if (head == null) {
      throw new EmptyLoopException();
    }
    return head;
  }



  public T getLast() {
    // In a ring the head's predecessor is the last element.
    return getFirst().previous;
  }

  /**
   * Same as getLast, but yields null instead of throwing on an empty list.
   */
  public T getLastOrNull() {
    return head == null
      ? null
      : head.previous;
  }



  public boolean containsMatch(Predicate<? super T> predicate) {
    return scanMatch(predicate, CircularNode::getNext);
  }

  private boolean scanMatch(Predicate<? super T> predicate, UnaryOperator<T> iterator) {
    if (head == null) {
      return false;
    }
    T node = head;
    int i = 0;
    while (i++ <size) {
      if (predicate.test(node)) {
        return true;
      }
      node = iterator.apply(node);
    }
    return false;
  }

  /**
   * Find and return an object in this list that matches the given predicate.
   *
   * @param predicate predicate to apply to all vertices in this ring
   * @return first object that matches that predicate, or {@code null} if the list is empty
   */
  public T find(Predicate<? super T> predicate) {
    // Empty list yields null; otherwise the search is delegated to the head node.
    if (head == null) {
      return null;
    }
    return head.find(predicate);
  }



  /**
   * Creates a new object via the given function and inserts it into this list. If the list is empty,
   * the new object becomes the head.
   *
   * @param mapper function
   * @return new object
   */
  public T attach(NodeFunction<T, CircularList<T>, T, T> mapper) {
    // The first element is created with null neighbours and becomes the head.
    if (head == null) {
      head = mapper.apply(this, null, null);
      return head;
    }
    return head.insert(mapper);
  }



  // ==============================================================
  // ITERATION METHODS
  // ==============================================================

  /** Number of objects.  */
  @Override
  public int size() {
    return size;
  }

  @Override
  public boolean isEmpty() {
    // Emptiness is decided by head alone, not by size.
    return head == null;
  }

  /**
   * Only drops references here; the nodes themselves keep their links.
   */
  public void clear() {
    head = null;
    size = 0;
  }

  @Override
  public Iterator<T> iterator() {
    return head == null
      ? EmptyIterators.emptyIterator()
      : new RingIterator<>(head);
  }

  /**
   * Remove objects from this list for which the given predicate, applied to an object and its
   * predecessor, returns {@code true}. The head itself is not removed. <p> Removal makes use of the
   * {@link CircularNode#remove()} method.
   *
   * @param predicate predicate that tests whether an object should be removed or not.
   */
  public void removeMatching(BiPredicate<? super T, ? super T> predicate) {
    // With fewer than two elements, no element has a distinct predecessor to compare with.
    if (size < 2) {
      // Nothing to compare with fewer than two objects.
      return;
    }
    // Handle the head separately: remove its predecessors as long as they match.
    while (head.getPrevious() != head && predicate.test(head, head.getPrevious())) {
      head.getPrevious().remove();
    }
    // Check the remaining objects against their predecessors.
    T k = head.getNext();
    // Returning to the head ends one full round of the ring.
    while (k != head) {
      T next = k.getNext(); // We need to prefetch this object because the next call might actually remove 'k'!
      if (predicate.test(k.getPrevious(), k)) {
        k.remove();
      }
      k = next;
    }
  }

  /**
   * Removes all objects from the list that are deep-equal to their predecessor.
   */
  public void removeDuplicates() {
    // deepEquals compares array elements by content instead of by identity.
    removeMatching(Objects::deepEquals);
  }

  /**
   * Returns a compact and visually pleasing representation of the current loop.
   *
   * @return string representation of this ring.
   */
  @Override
  public String toString() {
    return join(" ");
  }

  /**
   * Returns a representation of this loop where elements are separated with the given string.
   *
   * @param separator string to use for separating the elements of this loop, may be multiple characters long
   *                  or empty.
   * @return string representation
   */
  public String join(String separator) {
    if (isEmpty()) {
      // Empty lists get a single marker instead of a bracketed sequence.
      return "\u21BB";
    }
    StringBuilder result = new StringBuilder("\u2924 ");
    boolean first = true;
    for (T k: this) {
      if (first) {
        first = false;
      } else {
        // Separator and arrow go before every element except the first.
        result.append(separator).append("\u2192 ");
      }
      result.append(k);
    }
    result.append(separator).append("\u2926");
    return result.toString();
  }
}
