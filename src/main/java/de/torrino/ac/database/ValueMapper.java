/*
 * Produces a value of type T from a CloneSession through its single method.
 */
package de.torrino.ac.database;

public interface ValueMapper<T>
{
    T map(CloneSession clone);
}
