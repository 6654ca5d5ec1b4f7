/*
 * Sends every checkClash overload to the single abstract visitObject, so a subclass writes only
 * one check. Each candidate is cast to ClashCandidate, so every candidate type must implement it
 * or the cast throws.
 */
package de.torrino.ac.database;

/**
 * A clash checker which forwards all checks to one method.
 */
public abstract class ObjectVisitorAdapter implements NameClashChecker
{
  protected abstract ClashResult visitObject(ClashCandidate clashCandidate);

  @Override
  public ClashResult checkClash(Block candidate)
  {
    return visitObject((ClashCandidate) candidate);
  }

  @Override
  public ClashResult checkClash(BlockTableRecord candidate)
  {
    return visitObject((ClashCandidate) candidate);
  }

  @Override
  public ClashResult checkClash(Layer candidate)
  {
    return visitObject((ClashCandidate) candidate);
  }

  @Override
  public ClashResult checkClash(TextStyle candidate)
  {
    return visitObject((ClashCandidate) candidate);
  }

  @Override
  public ClashResult checkClash(Ucs candidate)
  {
    return visitObject((ClashCandidate) candidate);
  }

  /**
   * doCommit is not passed on to visitObject.
   */
  @Override
  public ClashResult checkClash(Viewport candidate, boolean doCommit)
  {
    return visitObject((ClashCandidate) candidate);
  }
}
