/*
 * Reads a dictionary: the entry count, version-dependent header fields, then each entry as a text
 * key and a handle. Entries are added only when their handles resolve, and each key is paired with
 * the owner of the resolved value.
 */
package unnamed;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.DuplicateRecordPolicy;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for AcDbDictionary class
 */
class DictionaryReader extends AbstractDbObjectReader<Dictionary> {
    @Override
    protected Dictionary createObject(DwgReader reader) {
        return new Dictionary(reader.getDrawing());
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, Dictionary object) {
        int cnt = reader.readBitLong();
        if (reader.getAcadVersion().isBetween(DocumentVersion.R13, DocumentVersion.R14)) {
            // R13 and R14 store one extra byte here; it is read and discarded to keep the stream
            // aligned.
            reader.readRawChar();
        }
        if (reader.isR2000AndNewer()) {
            object.setDuplicatePolicy(DuplicateRecordPolicy.fromIndex(reader.readBitShort(), object.getDuplicatePolicy()));
            object.setHardOwnership(reader.readRawChar() != '\0');
        }
        long handle = object.getHandle().getValue();
        for (int i = 0; i < cnt; i++) {
            // The key is read now and captured by the resolver, so it stays tied to its own
            // handle.
            final String key = reader.readVariableText();
            reader.readHandleAndAddResolver(handle, value -> object.addEntry(key, value.getOwner()));
        }
    }

    @Override
    public String getObjectName() {
        return "DICTIONARY";
    }

    @Override
    public Integer getClassNumber() {
        return 42;
    }

    @Override
    public String getClassName() {
        return "AcDbDictionary";
    }
}
