package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * A helper class for switching accessors
 */
class SwitchableHandleHolder implements HandleHolder {
    private final DwgReader reader;
    /**
     * Collects values in an AccessorBase until switchTo is called.
     */
    private HandleHolder current = new AccessorBase();

    /**
     * Constructor
     *
     * @param reader the reader for accessing the handles
     */
    public SwitchableHandleHolder(DwgReader reader) {
        this.reader = reader;
    }

    @Override
    public void setOwner(ObjectHandle owner) {
        current.setOwner(owner);
    }

    @Override
    public ObjectHandle getOwner(Document drawing) {
        return current.getOwner(drawing);
    }

    @Override
    public void setHandle(long handle) {
        current.setHandle(handle);
    }

    @Override
    public long getHandle() {
        return current.getHandle();
    }

    @Override
    public void addReactor(ObjectHandle handle) {
        current.addReactor(handle);
    }

    @Override
    public void setXData(Dictionary dictionary) {
        current.setXData(dictionary);
    }

    @Override
    public void setExtension(NamedTagGroup extension) {
        current.setExtension(extension);
    }

    /**
     * Switches to an entity for persisting the information collected
     *
     * @param entity the entity to which the data will be written
     */
    public void switchTo(DbEntity<?> entity) {
        // Values collected so far are copied before the switch, and later calls write to the
        // entity. This works only once: afterwards current is an ObjectHandleHolder and the cast
        // fails.
        ObjectHandleHolder next = new ObjectHandleHolder(reader, entity);
        ((AccessorBase) current).copyTo(next);
        current = next;
    }
}
