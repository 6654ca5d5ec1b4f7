package unnamed;

import de.torrino.ac.database.ObjectHandle;

/**
 * Callback receiving a resolved object handle.
 */
@FunctionalInterface
public interface ResolveCallback
{
  /**
   * Called with the resolved handle.
   *
   * @param resolvedHandle the resolved handle
   */
  void resolveTo(ObjectHandle resolvedHandle);
}
