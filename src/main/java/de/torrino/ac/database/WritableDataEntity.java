/*
 * A DataEntity variant that records groups only when the read mode is ReadForWriting, so other
 * reads keep no tag list; it dispatches itself to DbVisitor.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.ReadMode;

import unnamed.ReadContext;

public abstract class WritableDataEntity<T extends WritableDataEntity<T>> extends DataEntity<T> {

  protected WritableDataEntity(Document i) {
    super(i);
  }

  @Override
  protected boolean shouldRecord(ReadContext pars) {
    return pars.getReadMode() == ReadMode.ReadForWriting;
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

}
