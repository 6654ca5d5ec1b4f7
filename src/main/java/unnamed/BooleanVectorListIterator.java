/*
 * Read-only bidirectional cursor over a BooleanVector, holding a single index that sits between
 * elements. next reads at the index and then advances it, and previous steps back first and then
 * reads, so calling next and then previous returns the same element. The bounds are checked
 * against size() on every call, and every mutating method throws.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

class BooleanVectorListIterator implements ListIterator {
  private int index;
  final BooleanVector vector;

  BooleanVectorListIterator(BooleanVector vector) {
    this.vector = vector;
    index = 0;
  }

  @Override
  public boolean hasNext() {
    return index < vector.size();
  }

  public Boolean nextBoolean() {
    // A non-negative index at or past the current size means there is no next element.
    if (index >= vector.size()) {
      throw new NoSuchElementException("index: " + index);
    }
    return vector.get(index++);
  }

  @Override
  public boolean hasPrevious() {
    return index > 0;
  }

  public Boolean previousBoolean() {
    if (index == 0) {
      throw new NoSuchElementException("index: -1");
    }
    // Pre-decrement: with index 1, this reads element 0 and leaves the index at 0.
    return vector.get(--index);
  }

  @Override
  public int nextIndex() {
    return index;
  }

  @Override
  public int previousIndex() {
    return index - 1;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  public void setBoolean(Boolean value) {
    throw new UnsupportedOperationException();
  }

  public void addBoolean(Boolean value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void add(Object object) {
    // The cast runs first, so a non-Boolean argument gives ClassCastException rather than
    // UnsupportedOperationException.
    addBoolean((Boolean)object);
  }

  @Override
  public void set(Object object) {
    setBoolean((Boolean)object);
  }

  @Override
  public Object previous() {
    return previousBoolean();
  }

  @Override
  public Object next() {
    return nextBoolean();
  }
}
