/*
 * Contract for resolving a handle to an object entry.
 */
package de.torrino.ac.io.dwg;

public interface ObjectLocator {
  ObjectEntry locate(final long handle);
}
