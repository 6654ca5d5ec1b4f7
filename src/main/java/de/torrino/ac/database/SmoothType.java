/*
 * Smoothing modes whose declaration order is their stored value, since ordinal() is written and
 * fromValueOrDefault reads the value back as an index.
 */
package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

public enum SmoothType
{
    Smooth,
    SmoothWithBorder,
    SmoothWithBoundary,
    Jagged;

    public static final PersistentList<SmoothType> valueSet = PersistentList.of(values());

    public static SmoothType fromValueOrDefault(int index, SmoothType def)
    {
        return Accessors.getOrDefault(valueSet, index, def);
    }
}
