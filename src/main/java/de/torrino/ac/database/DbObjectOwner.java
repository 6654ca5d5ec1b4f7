package de.torrino.ac.database;

/**
 * The owner of a group of database objects, e.g. of the objects collected by following the
 * references of an object.
 */
public interface DbObjectOwner {
}
