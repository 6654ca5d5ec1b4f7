package unnamed;

import java.util.function.Predicate;

/**
 * Node of a {@link CircularList}: a ring of nodes linked both ways. A node created with no
 * neighbours forms a ring of its own; otherwise the constructor links it between its neighbours.
 * Every node created counts towards its list's size.
 *
 * @param <T> the concrete node type
 */
public abstract class CircularNode<T extends CircularNode<T>> {

  CircularList<T> list;
  T previous;
  T next;

  @SuppressWarnings("unchecked")
  protected CircularNode(CircularList<T> list, T previous, T next) {
    final T self = (T) this;
    this.list = list;
    this.previous = previous == null ? self : previous;
    this.next = next == null ? self : next;
    this.previous.next = self;
    this.next.previous = self;
    if (list != null) {
      list.size++;
    }
  }

  public T getNext() {
    return next;
  }

  public T getPrevious() {
    return previous;
  }

  public CircularList<T> getList() {
    return list;
  }

  /**
   * Creates a node through mapper (list, previous, next) and links it in before this node.
   *
   * @return the new node
   */
  public T insertBefore(NodeFunction<T, CircularList<T>, T, T> mapper) {
    return mapper.apply(list, previous, self());
  }

  /**
   * Creates a node through mapper (list, previous, next) and links it in after this node.
   *
   * @return the new node
   */
  public T insertAfter(NodeFunction<T, CircularList<T>, T, T> mapper) {
    return mapper.apply(list, self(), next);
  }

  /**
   * Inserts a new node before this one; on the head of a list that is the end of the ring.
   */
  public T insert(NodeFunction<T, CircularList<T>, T, T> mapper) {
    return insertBefore(mapper);
  }

  /**
   * Walks the ring once, starting with this node, and returns the first node that matches, or
   * null.
   */
  public T find(Predicate<? super T> predicate) {
    T node = self();
    do {
      if (predicate.test(node)) {
        return node;
      }
      node = node.next;
    } while (node != this);
    return null;
  }

  /**
   * Takes this node out of the ring: its neighbours are linked to each other and the list shrinks
   * by one. The node keeps its own links, so a walk that stands on it can go on.
   */
  public void remove() {
    previous.next = next;
    next.previous = previous;
    unlink();
  }

  /**
   * Detaches this node from its list (size, head) without touching any links; a head moves on to
   * the next node.
   */
  public void unlink() {
    if (list == null) {
      return;
    }
    list.size--;
    if (list.head == this) {
      list.head = list.size == 0 ? null : next;
    }
    list = null;
  }

  @SuppressWarnings("unchecked")
  private T self() {
    return (T) this;
  }
}
