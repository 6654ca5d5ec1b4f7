/*
 * Wraps a List so that reads pass straight through and each successful mutation is followed by an
 * event to every registered ListChangeListener, carrying the index and the element or elements
 * involved. Events are sent after the wrapped list has changed, so listeners see the new state.
 * Bulk operations from AbstractList that are not overridden here go through the single-element
 * add, set and remove, so they notify once per element.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * List that allows attaching {@link ListChangeListener}.
 *
 * @param <T> element type
 */
public class ObservableList<T> extends AbstractList<T> {
  private final List<T> list;
  private final Collection<ListChangeListener<? super T>> listeners = new SnapshotCollection<>(new LinkedList<>());



  public ObservableList(List<T> list) {
    this.list = list;
  }



  public static <S> ObservableList<S> wrap(List<S> list) {
    return new ObservableList<>(list);
  }



  public void addListener(ListChangeListener<? super T> h) {
    listeners.add(h);
  }

  private void fireAdded(int i, T e) {
    for (ListChangeListener<? super T> h: listeners) {
      h.added(i, e);
    }
  }

  private void fireRemoved(int i, T e) {
    for (ListChangeListener<? super T> h: listeners) {
      h.removed(i, e);
    }
  }

  private void fireReplaced(int i, T e1, T e2) {
    for (ListChangeListener<? super T> h: listeners) {
      h.replaced(i, e1, e2);
    }
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public boolean isEmpty() {
    return list.isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return list.contains(o);
  }

  @Override
  public Object[] toArray() {
    return list.toArray();
  }

  @Override
  public <T1> T1[] toArray(T1[] a) {
    return list.toArray(a);
  }

  /**
   * list.remove(e) drops the first element equal to e, which is the same position that indexOf
   * returned to the caller, so the reported index i matches the removed slot.
   */
  private boolean removeAndNotify(int i, T e) {
    if (list.remove(e)) {
      fireRemoved(i, e);
      return true;
    }
    return false;
  }

  @Override
  public boolean add(T e) {
    // Captured before the add, because an appended element lands at the old size: with size 3, the
    // event reports index 3.
    int i = size();
    if (list.add(e)) {
      fireAdded(i, e);
      return true;
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean remove(Object o) {
    // If the lookup misses, the method returns false and sends no event.
    int i = indexOf(o);
    if (i < 0) {
      return false;
    }

    // The argument o, not the stored element, is passed to listeners; the two are only known to be
    // equal.
    return removeAndNotify(i, (T)o);
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return list.containsAll(c);
  }

  @Override
  public void clear() {
    // An empty list returns early, so no events are sent.
    if (list.isEmpty()) {
      return;
    }
    // At this point, we need to use a temporary list!
    List<T> tmp = new ArrayList<>(list);
    ListIterator<T> iter = tmp.listIterator(tmp.size());
    // Work from back to front
    while (iter.hasPrevious()) {
      list.remove(iter.previousIndex());
      // The arguments are evaluated left to right, so previousIndex is read before previous()
      // moves the cursor, and the index belongs to the returned element.
      fireRemoved(iter.previousIndex(), iter.previous());
    }
  }

  @Override
  public T get(int i) {
    return list.get(i);
  }

  @Override
  public T set(int i, T e) {
    // The replaced event fires even if e equals the old value.
    T previousValue = list.set(i, e);
    fireReplaced(i, previousValue, e);
    return previousValue;
  }

  @Override
  public void add(int i, T e) {
    // If the wrapped list throws, no event is sent.
    list.add(i, e);
    fireAdded(i, e);
  }

  @Override
  public T remove(int i) {
    T e = list.remove(i);
    fireRemoved(i, e);
    return e;
  }

  @Override
  public int indexOf(Object o) {
    return list.indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {
    return list.lastIndexOf(o);
  }
}
