/*
 * Reads the dimension style table: the standard symbol table entries through the superclass, and
 * on R2000 and newer an extra byte-counted list of handles. Those handles are collected through
 * resolvers and then appended to the table's handle list by a late runner.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader for TABLE DIMSTYLE class
 */
class DimStyleTableReader extends SymbolTableReaderBase<DimStyle, SymbolTable<DimStyle>> {
    @Override
    protected SymbolTable<DimStyle> getTable(Document document) {
        return document.getSymbolTables().getDimStyleTable();
    }

    @Override
    protected void readTableEntries(DwgReader reader, SymbolTable<DimStyle> table) {
        super.readTableEntries(reader, table);
        if (reader.isR2000AndNewer()) {
            // extra stuff in r>=2000
            char cnt = reader.readRawChar();
            // A count of zero reads no handles and registers no late runner.
            if (cnt > 0) {
                long handle = table.getHandle().getValue();
                // the list of handles
                List<ObjectHandle> list = new ArrayList<>(cnt);
                // one slot per handle, filled when the handle is resolved
                for (int i = 0; i < cnt; i++) {
                    final int index = i;
                    // Each index gets a null slot first, so resolvers can fill the slots in any
                    // order while the list keeps stream order; slots that are still null when the
                    // late runner runs are skipped.
                    list.add(null);
                    reader.readHandleAndAddResolver(handle, h -> {
                        list.set(index, h);
                    });
                }
                // afterwards add the resolved handles to the table
                reader.addLateRunner(() -> {
                    List<ObjectHandle> handles = table.getHandles();
                    for (ObjectHandle handle2 : list) {
                        if (handle2 != null) {
                            handles.add(handle2);
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getObjectName() {
        return "TABLE DIMSTYLE";
    }

    @Override
    public Integer getClassNumber() {
        return 68; /* {0x44} */
    }
}
