/*
 * Reads a dictionary that also names a default entry: all ordinary dictionary fields first, then
 * one more handle that is resolved later into the default entry.
 */
package unnamed;

import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.DictionaryWithDefault;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for AcDbDictionaryWithDefault class
 */
class DictionaryWithDefaultReader extends DictionaryReader {
    @Override
    protected Dictionary createObject(DwgReader reader) {
        return new DictionaryWithDefault(reader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, Dictionary object) {
        super.readObjectData(reader, view, object);
        // createObject returns a DictionaryWithDefault, so this cast holds for objects built by
        // this reader.
        final DictionaryWithDefault dictionaryWithDefault = (DictionaryWithDefault) object;
        // The handle is read after every entry from the base reader, so it is the last field this
        // reader consumes.
        reader.readHandleAndAddResolver(dictionaryWithDefault.getHandle().getValue(), dictionaryWithDefault::setDefaultEntry);
    }

    @Override
    public String getClassName() {
        return "AcDbDictionaryWithDefault";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getObjectName() {
        return "ACDBDICTIONARYWDFLT";
    }
}
