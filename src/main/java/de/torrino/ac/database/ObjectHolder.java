package de.torrino.ac.database;

/**
 * Something that stands for a database object and can hand out its handle.
 */
public interface ObjectHolder {

    /**
     * Return the handle of the object.
     *
     * @return the object handle
     */
    ObjectHandle getObjectHandle();
}
