/*
 * Reads one symbol table entry: the common non-entity body is read first, then the name, from
 * which the subclass creates the entry; the handle holder is then switched to that entry,
 * version-dependent flags are set, subclass fields read and the handle resolved.
 */
package unnamed;

import de.torrino.ac.database.Table;
import de.torrino.ac.database.TableFlag;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;

abstract class SymbolTableEntryReaderBase<T extends Table<T>> implements ObjectReader {

  protected abstract T createEntry(DwgReader reader, long handle, String name);
  protected abstract void readEntryFields(DwgReader reader, T entry);

  @Override
  public void read(DwgReader reader, ObjectRecordInfo info) throws EOFException {
    SwitchableHandleHolder handleHolder = new SwitchableHandleHolder(reader);

    DwgObjectReaders.readNonEntityBody(reader, handleHolder, info);

    // Read the symbol name
    String name = reader.readVariableText();

    // Create the entry
    T entry = createEntry(reader, handleHolder.getHandle(), name);
    info.setOwner(entry);
    handleHolder.switchTo(entry);

    // From R2007 one short holds the flags and only its 0x100 bit is used.
    if (reader.isR2007AndNewer()) {
      short value = reader.readBitShort();
      if ((value & 0x100) != 0)
        entry.addFlag(TableFlag.XRefDependent);
    } else {
      if (reader.readBool())
        entry.addFlag(TableFlag.Referenced);
      // A stored short of 1 or more sets XRefResolved; 0 or negative leaves it clear.
      if (reader.readBitShort() - 1 >= 0)
        entry.addFlag(TableFlag.XRefResolved);
      if (reader.readBool())
        entry.addFlag(TableFlag.XRefDependent);
    }

    readEntryFields(reader, entry);
    reader.resolveHandle(entry.getHandle());
  }

  @Override
  public SortOrder getCodec() {
    return SortOrder.Highest;
  }
}
