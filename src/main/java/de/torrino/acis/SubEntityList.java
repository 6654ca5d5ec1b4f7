/*
 * Sub-entity store backed by a list, so an entity's index is the position at which it was added.
 */
package de.torrino.acis;

import java.util.ArrayList;
import java.util.List;

public class SubEntityList implements SubEntityStore {

  private final List<AcisObject> subEntities = new ArrayList<>();

  @Override
  public <T extends AcisObject> T getSubEntity(final int index, final Class<T> entityClass) throws SabException {
    try {
      // A missing index and a wrong type both become SabException; for example, index 3 fails in a
      // list of three.
      return entityClass.cast(subEntities.get(index));
    } catch (IndexOutOfBoundsException e) {
      throw new SabException("No sub entity at index " + index, e);
    } catch (ClassCastException e) {
      throw new SabException("Sub entity is not of class " + entityClass.getCanonicalName(), e);
    }
  }

  @Override
  public void addSubEntity(final AcisObject entity) {
    subEntities.add(entity);
  }
}
