/*
 * Reads TABLECONTENT objects by creating an empty TableContent and delegating its body to
 * AcadTableReader.
 */
package unnamed;

import de.torrino.ac.database.TableContent;
import de.torrino.ac.io.dwg.DwgReader;

class TableContentReader extends AbstractDbObjectReader<TableContent> {

  @Override
  public String getObjectName() {
    return "TABLECONTENT";
  }

  @Override
  public String getClassName() {
    return "AcDbTableContent";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected TableContent createObject(DwgReader reader) {
    return new TableContent(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView view, TableContent content) {
    // The content's handle must already be set, since its value is passed to readTableBody.
    AcadTableReader.readTableBody(reader, content.getBody(), content.getHandle().getValue());
  }
}
