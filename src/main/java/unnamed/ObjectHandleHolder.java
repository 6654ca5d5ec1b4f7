/*
 * Implements HandleHolder against one database object. Owner, extension dictionary and extra data
 * are set on the object itself, while handle changes and reactors are passed to the DwgReader
 * together with that object or its handle.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Handle holder working directly on a database object.
 */
class ObjectHandleHolder implements HandleHolder {
    /**
     * Protected so that subclasses such as ConnectedEntityAdapter can pass it on in reset.
     */
    protected final DwgReader reader;
    private final DbEntity<?> dictionary;

    public ObjectHandleHolder(DwgReader reader, DbEntity<?> dictionary) {
        this.reader = reader;
        this.dictionary = dictionary;
    }

    @Override
    public void setOwner(ObjectHandle owner) {
        dictionary.assignOwner(owner);
    }

    @Override
    public ObjectHandle getOwner(Document drawing) {
        return dictionary.getOwnerHandle();
    }

    @Override
    public void setHandle(long handle) {
        // The handle is not set on the object: the reader renumbers the object's current handle to
        // the new value.
        reader.renumberHandle(dictionary.getHandle(), handle);
    }

    @Override
    public long getHandle() {
        return dictionary.getHandle().getValue();
    }

    @Override
    public void addReactor(ObjectHandle handle) {
        reader.addPersitentReactor(dictionary, handle);
    }

    @Override
    public void setXData(Dictionary dictionary) {
        this.dictionary.setExtensionDict(dictionary);
    }

    @Override
    public void setExtension(NamedTagGroup extension) {
        dictionary.addXDataEntry(extension);
    }
}
