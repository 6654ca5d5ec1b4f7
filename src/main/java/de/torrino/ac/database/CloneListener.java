/*
 * Callback that receives two object handles when a clone is created.
 */
package de.torrino.ac.database;

public interface CloneListener {
	void createdClone(ObjectHandle h1, ObjectHandle h2);
}
