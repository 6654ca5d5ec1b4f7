/*
 * Adds every object reported by the reference visitor to a set supplied by the caller, so
 * duplicates are merged by the set's own equality.
 */
package de.torrino.ac.database;

import java.util.Set;

/**
 * A visitor that collects the DbObject references
 */
class SetCollector extends ReferenceVisitor
{
    /////////////////
    // Attributes
    final DbObjectOwner owner;
    final Set collected;

    SetCollector(DbObjectOwner owner, Set collected)
    {
        this.owner = owner;
        this.collected = collected;
    }

    @Override
    protected void onReference(DbObjectBase<?> object)
    {
        collected.add(object);
    }
}
