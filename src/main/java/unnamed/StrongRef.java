package unnamed;

/**
 * A reference which holds its referent strongly.
 */
class StrongRef<T> implements Ref<T> {
  private final T value;

  public StrongRef(T value) {
    // The referent stays reachable as long as this object is. A null referent is stored as given.
    this.value = value;
  }

  @Override
  public T get() {
    return value;
  }
}
