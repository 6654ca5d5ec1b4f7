package de.torrino.acis;

/**
 * Receives the target of a reference once it is resolved.
 *
 * @param <T> the type of the target
 */
@FunctionalInterface
public interface AcisLinkSetter<T> {

  /**
   * Sets the target.
   *
   * @param target the referenced object
   */
  void set(T target);
}
