package de.torrino.acis;

/**
 * The subtype objects of a file in reading order, referred to as "ref n".
 */
public interface SubEntityStore {

  /**
   * Returns a stored object.
   *
   * @param index       the index, counted from 0 in reading order
   * @param entityClass the expected class
   * @param <T>         the expected type
   * @return the object
   * @throws SabException if there is no such object of that class
   */
  <T extends AcisObject> T getSubEntity(int index, Class<T> entityClass) throws SabException;

  /**
   * Adds an object as the next one.
   *
   * @param entity the object
   */
  void addSubEntity(AcisObject entity);
}
