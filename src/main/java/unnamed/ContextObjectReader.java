/*
 * Base class for readers of context data objects. readObjectData passes the entity and its own
 * context object to readContextFields. Subclasses extend that method by calling this version first
 * and then reading their own fields.
 */
package unnamed;

import de.torrino.ac.database.ContextualObject;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.db.context.ObjectContextData;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Context object reader base.
 *
 * @param <T> the type
 * @param <C> the type
 */
abstract class ContextObjectReader<T extends ContextualObject<T,C>,C extends ObjectContextData<C>>
extends AbstractDbObjectReader<T> {

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, T entity) {
    readContextFields(reader, recordCallback, entity, entity.getContext());
  }

  /**
   * The entity argument is not used here. The fixed order of the stream is a bit-short flags value
   * followed by the enabled boolean.
   */
  protected void readContextFields(DwgReader reader, ObjectRecordView recordCallback, DbEntity<?> entity, C context) {
    context.setFlags(reader.readBitShort());
    context.setEnabled(reader.readBool());
  }
}
