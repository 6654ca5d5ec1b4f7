/*
 * Common type for a swept surface's class-data payloads, which report the group codes they still
 * accept.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.Unwrappable;

public interface ClassData extends ContextBase, Unwrappable<ClassData> {
    boolean accepts(final int marker);

}
