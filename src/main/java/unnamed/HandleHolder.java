package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.ObjectHandle;

/**
 * Abstraction over handle-holding things
 */
interface HandleHolder {
    /**
     * Setter for handle value
     *
     * @param handle the handle for the object
     */
    void setHandle(long handle);

    /**
     * Getter for handle value
     * @return the handle value
     */
    long getHandle();

    /**
     * Sets the owner
     *
     * @param owner the owner handle
     */
    void setOwner(ObjectHandle owner);

    /**
     * Getter for owner
     *
     * @param drawing the drawing
     * @return the owner handle
     */
    ObjectHandle getOwner(Document drawing);

    /**
     * Adds a reactor
     *
     * @param handle the handle
     */
    void addReactor(ObjectHandle handle);

    /**
     * Adds extended data
     *
     * @param dictionary the value
     */
    void setXData(Dictionary dictionary);

    /**
     * Adds a named extension
     *
     * @param group the group
     */
    void setExtension(NamedTagGroup group);
}
