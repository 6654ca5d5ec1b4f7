/*
 * Keeps a leader's style field in step with the dimension style table, comparing by identity:
 * removing its style clears it, replacing it switches to the new entry, and additions are ignored.
 * Changes go through setDimStyle, so references and events are updated.
 */
package de.torrino.ac.database;

class LeaderAnnotationListener implements CollectionListener<DimStyle>
{
  final Leader leader;

  LeaderAnnotationListener(Leader leader)
  {
    this.leader = leader;
  }

  @Override
  public void onAdded(CollectionEvent<? extends DimStyle> e, DimStyle newValue)
  {
    // nothing ...
  }

  @Override
  public void onRemoved(CollectionEvent<? extends DimStyle> e, DimStyle oldValue)
  {
    if (oldValue == leader.dimStyle) {
      leader.setDimStyle(null);
    }
  }

  @Override
  public void onReplaced(CollectionEvent<? extends DimStyle> e, DimStyle oldValue, DimStyle newValue)
  {
    if (oldValue == leader.dimStyle) {
      leader.setDimStyle(newValue);
    }
  }

  @Override
  public Object getOwner()
  {
    return leader;
  }
}
