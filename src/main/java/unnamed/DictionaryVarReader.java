/*
 * Reads a dictionary variable: an 8-bit cloning flag followed by its text value. It reports no
 * fixed class number.
 */
package unnamed;

import de.torrino.ac.database.DictionaryVariable;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for AcDbDictionaryVar class
 */
class DictionaryVarReader extends AbstractDbObjectReader<DictionaryVariable> {
    @Override
    protected DictionaryVariable createObject(DwgReader reader) {
        return new DictionaryVariable(reader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DictionaryVariable object) {
        // The flag is read before the value; both come straight from the object data with no
        // version checks.
        object.setCloningFlag((short) reader.readBits(8));
        object.setValue(reader.readVariableText());
    }

    @Override
    public String getObjectName() {
        return "DICTIONARYVAR";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbDictionaryVar";
    }
}
