package de.torrino.ac.database;

/**
 * Fields have no accessors, so their values are fixed at construction and not readable through
 * this class.
 */
public class EntityRef
{
    private final int row;
    private final int column;
    private final EntityOwner owner;

    public EntityRef(int row, int column, EntityOwner owner)
    {
        this.row = row;
        this.column = column;
        this.owner = owner;
    }
}
