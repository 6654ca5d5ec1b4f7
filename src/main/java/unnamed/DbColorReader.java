/*
 * Reads a DBCOLOR object whose layout depends on the file version. R2004 and newer files carry
 * flags, a color index, a name and a book name; older files carry only an index. Either way the
 * result is stored on the DbColor the reader creates.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.EntityColor;
import de.torrino.util.debug.Debug;

/**
 * Reads DbColor objects.
 */
class DbColorReader extends AbstractDbObjectReader<DbColor> {

    @Override
    protected DbColor createObject(DwgReader dwgReader) {
        return dwgReader.createDbColor();
    }

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, DbColor obj) {
        dwgReader.log("// Position: " + dwgReader.getPosition());

        if (dwgReader.isR2004AndNewer()) {
            int rgb_flags = dwgReader.readBitLong();
            int index = dwgReader.readBitLong();
            // These eight bits are read and discarded; they must still be consumed so the texts
            // after them are read from the right position.
            dwgReader.readBits(8);
            String colorName = dwgReader.readVariableText();
            String bookName = dwgReader.readVariableText();
            EntityColor col = EntityColor.fromShortcutOrDefault(index, EntityColor.BY_BLOCK).withFlags(rgb_flags);
            obj.setColor(col);
            // The color name renames the object itself, while the book name is stored through
            // setColorName.
            obj.rename(colorName);
            obj.setColorName(bookName);
        } else {
            int index = NumericUtil.unsignedShort(dwgReader.readBitShort());
            // If the index is rejected with IllegalArgumentException, the error is logged and
            // neither the color nor the index is set.
            try {
                obj.setColor(EntityColor.ofIndexCopy((short) index));
                obj.setColorIndex(index);
            } catch (IllegalArgumentException ex) {
                Debug.error(ex);
            }
        }
    }

    @Override
    public String getObjectName() {
        return "DBCOLOR";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbColor";
    }
}
