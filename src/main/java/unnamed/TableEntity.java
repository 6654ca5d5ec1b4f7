/*
 * Adds a link to a table content object on top of FormattedTableBase. The link is read from group
 * 340 in the AcDbTableContent subclass and written after the formatted-table data. When cloning,
 * content comes from the session's attached clone or, if there is none, from a later SharedCreate
 * clone callback.
 */
package unnamed;

import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.ObjectHandle;

public class TableEntity extends FormattedTableBase {
  private DbEntity<?> content;

  public TableEntity(DbEntity<?> entity) {
    super(entity);
  }

  public TableEntity(DbEntity<?> source, TableEntity sourceData, CloneSession session) {
    super(source, sourceData, session);
    // With no content in the source there is nothing to clone, and the field stays null.
    if (sourceData.content == null) {
      return;
    }
    content = session.cloneAttached(sourceData.content);
    if (content == null) {
      // Here content is assigned inside the callback, so it stays null until the session invokes
      // it.
      session.cloneWithMode(
          sourceData.content.getHandle(),
          CloneMode.SharedCreate,
          (c, c1) -> content = c1.getOwner()
      );
    }
  }

  @Override
  public boolean readString(short groupCode, String value, ReadContext context) {
    // In AcDbTableContent, any group other than 340 returns false without reaching the superclass.
    if ("AcDbTableContent".equals(context.getSubclassName())) {
      switch (groupCode) {
        case 340:
          Long l = ObjectHandle.parseHandleOrZero(value);
          // A parsed value of 0 leaves content unset, but the group still counts as consumed.
          if (l.longValue() != 0L) {
            // content is set in the callback rather than here, so it may stay null until
            // resolveHandle calls it.
            context.resolveHandle(l, c -> content = c.getOwner());
          }
          return true;
      }
      return false;
    }
    return super.readString(groupCode, value, context);
  }

  @Override
  public boolean isComplete(ReadContext context) {
    return super.isComplete(context);
  }

  @Override
  public void write(DxfWriter writer) {
    super.write(writer);
    writer.write(100, "AcDbTableContent");
    writer.write(340, content);
  }

  public void setContent(DbEntity<?> content) {
    this.content = content;
  }
}
