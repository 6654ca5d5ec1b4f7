package de.torrino.acis;

/**
 * A reference read from the data, waiting for its target.
 */
@FunctionalInterface
public interface Entry {

  /**
   * Called with the target once all records are read.
   *
   * @param target the referenced record
   * @throws AcisException if the target does not fit
   */
  void resolve(Object target) throws AcisException;
}
