package de.torrino.acis;

/**
 * Numbers the subtype objects written, so a repeated one is written as a reference.
 */
public interface IndexMap {

  /**
   * Returns the index of a known object, or registers a new one.
   *
   * @param entity the object
   * @return the index, or -1 if the object was not known before
   */
  int lookupIndex(AcisObject entity);
}
