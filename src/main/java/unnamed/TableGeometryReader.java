/*
 * Reads a table's cell geometry: row and column counts size the grid, then each cell gets flags,
 * height, width, a handle resolved later, and a list of edge records.
 */
package unnamed;

import de.torrino.ac.database.CellEdge;
import de.torrino.ac.database.TableCell;
import de.torrino.ac.database.TableGeometry;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

class TableGeometryReader extends AbstractDbObjectReader<TableGeometry> {

  @Override
  protected TableGeometry createObject(DwgReader reader) {
    return new TableGeometry(reader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "TABLEGEOMETRY";
  }

  @Override
  public String getClassName() {
    return "AcDbTableGeometry";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView view, TableGeometry tableGeometry) {
    long handle = tableGeometry.getHandle().getValue();
    int rows = reader.readBitLong();
    int columns = reader.readBitLong();
    int count = reader.readBitLong(); // rows * columns
    // The stored cell count is only checked: with 3 rows and 4 columns a count of 10 logs a
    // warning, yet 12 cells are still read.
    if (count != rows * columns)
      Debug.warn("Incorrect counts: %0 != %1 * %2", count, rows, columns);

    tableGeometry.setSize(rows, columns);
    // Cells are filled in the order of the list that setSize produced, so the stream layout must
    // match that order.
    for (TableCell cell : tableGeometry.getCells().toArrayList()) {
      cell.setFlags(reader.readBitLong());
      cell.setHeight(reader.readBitDouble());
      cell.setWidth(reader.readBitDouble());
      reader.readHandleAndAddResolver(handle, cell::setHandle);

      // Each record holds two vectors, four doubles and one long, read in the constructor's
      // argument order.
      int contentCount = reader.readBitLong();
      for (int i = 0; i < contentCount; i++) {
        cell.getContents().add(
                new CellEdge(
                        reader.readBitVector3D(),
                        reader.readBitVector3D(),
                        reader.readBitDouble(),
                        reader.readBitDouble(),
                        reader.readBitDouble(),
                        reader.readBitDouble(),
                        reader.readBitLong()));
      }
    }
  }


}
