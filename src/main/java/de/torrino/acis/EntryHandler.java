package de.torrino.acis;

/**
 * Collects the references read from the data until their targets are known.
 */
public interface EntryHandler {

  /**
   * Records a reference.
   *
   * @param offset the index of the referenced record
   * @param entry  receives the target
   * @throws SabException if the reference cannot be recorded
   */
  void record(int offset, Entry entry) throws SabException;
}
