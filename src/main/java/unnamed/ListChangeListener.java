package unnamed;

/**
 * Listener for changes of an {@link ObservableList}.
 *
 * @param <T> list type
 */
public interface ListChangeListener<T> {
  /**
   * Indices are positions at the moment of the change: after an insert, before a removal.
   */
  void added(int i, T elem);
  void removed(int i, T elem);
  void replaced(int i, T oldValue, T replacement);
}
