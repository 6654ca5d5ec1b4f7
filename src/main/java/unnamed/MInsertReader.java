/*
 * Reads an MInsert: the block-reference fields come from the base reader, then the grid layout of
 * column and row counts and spacings.
 */
package unnamed;

import de.torrino.ac.database.MInsert;
import de.torrino.ac.io.dwg.DwgReader;

class MInsertReader extends AbstractBlockReferenceReader<MInsert> {

  @Override
  public MInsert createObject(DwgReader reader) {
    return new MInsert(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, MInsert insert) {
    super.readFields(reader, view, insert);

    // Counts precede spacings in the stream, and each short passes through
    // NumericUtil.unsignedShort before being stored as a count.
    insert.setColumnCount(NumericUtil.unsignedShort(reader.readBitShort()));
    insert.setRowCount(NumericUtil.unsignedShort(reader.readBitShort()));
    insert.setColumnSpacing(reader.readBitDouble());
    insert.setRowSpacing(reader.readBitDouble());
  }

  @Override
  public String getObjectName() {
    return "INSERT";
  }

  @Override
  public Integer getClassNumber() {
    return 8;
  }

  @Override
  public String getClassName() {
    return "AcDbMInsert";
  }
}
