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
    /**
     * The material mapped by this reference, if it maps one.
     */
    private Material material;

    public EntityRef(int row, int column, EntityOwner owner)
    {
        this.row = row;
        this.column = column;
        this.owner = owner;
    }

    /**
     * A material mapped to a part of a modeler geometry.
     *
     * @param row      the index of the part
     * @param column   the value stored with it
     * @param material the material
     */
    public EntityRef(int row, int column, Material material)
    {
        this(row, column, (EntityOwner) null);
        this.material = material;
    }
}
