/*
 * Four-state toggle. fromIndex looks the index up in the cached values array through
 * Accessors.getOrDefault, passing a fallback.
 */
package unnamed;

public enum ToggleState {
  Inherit,
  Set,
  Disable,
  Enable;

  private static final ToggleState[] allValues = values();

  public static ToggleState fromIndex(int idx, ToggleState defaultValue) {
    return Accessors.getOrDefault(allValues, idx, defaultValue);
  }
}
