/*
 * Reads class 67, APPID table records. The entry is looked up or created on the drawing from its
 * name and handle, and its one raw byte is read and dropped.
 */
package unnamed;

import de.torrino.ac.database.RegAppTableRecord;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Class 67
 */
class AppIdRecordReader extends SymbolTableEntryReaderBase<RegAppTableRecord>
{
    @Override
    protected RegAppTableRecord createEntry(DwgReader reader, long handle, String name)
    {
        return reader.getDrawing().getOrCreateRegApp(name, handle);
    }

    @Override
    protected void readEntryFields(DwgReader reader, RegAppTableRecord entity)
    {
        // Skipped flags
        reader.readRawChar();
    }

    @Override
    public String getObjectName()
    {
        return "APPID";
    }

    @Override
    public Integer getClassNumber()
    {
        return 67;
    }

    @Override
    public String getClassName()
    {
        return "AcDbRegAppTableRecord";
    }
}
