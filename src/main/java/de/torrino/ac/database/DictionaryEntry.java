package de.torrino.ac.database;

import de.torrino.util.FlagSet;

import unnamed.DxfWriter;

/**
 * An entry of a {@link Dictionary}: a name and the object stored under it. A hard entry owns its
 * object, a soft entry only refers to it.
 */
public class DictionaryEntry {
    private final String name;
    private final ObjectHandle objectId;
    private final boolean hard;

    /**
     * Creates an entry.
     *
     * @param name   the name of the entry
     * @param object the object stored under the name
     * @param hard   whether the dictionary owns the object
     */
    public DictionaryEntry(String name, DbEntity<?> object, boolean hard) {
        this.name = name;
        this.objectId = object.getObjectHandle();
        this.hard = hard;
    }

    public String getName() {
        return name;
    }

    /**
     * Return the handle of the stored object.
     *
     * @return the object handle
     */
    public ObjectHandle getObjectId() {
        return objectId;
    }

    /**
     * Return the stored object.
     *
     * @return the object, or {@code null} if the handle is not resolved
     */
    public DbEntity<?> getObject() {
        return objectId.getOwner();
    }

    public <T extends DbEntity<?>> T getObject(Class<T> type) {
        return objectId.getObject(type);
    }

    public <T extends DbEntity<?>> T getObject(Class<T> type, FlagSet<ProxyOption> options) {
        return objectId.getObject(type, options);
    }

    public boolean isHard() {
        return hard;
    }

    /**
     * Return the group code of the reference: the hard or the soft ownership code.
     *
     * @return the group code of this entry's reference
     */
    public short getOwnerType() {
        return hard ? Dictionary.hardOwnershipCode : Dictionary.softOwnershipCode;
    }

    /**
     * Writes the name (group 3) and the reference (group 350 or 360).
     *
     * @param writer the DXF output
     */
    public void write(DxfWriter writer) {
        writer.write(3, name);
        writer.writeHandle(getOwnerType(), objectId);
    }
}
