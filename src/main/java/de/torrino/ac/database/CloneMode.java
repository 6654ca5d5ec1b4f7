/*
 * Three named options that select how clone creation behaves.
 */
package de.torrino.ac.database;

public enum CloneMode {
	DontCreate, SharedCreate, SeparateCreate
}
