package de.torrino.ac.database;

import unnamed.Tag;

/**
 * A container of dimension variables (DIMxxx) by name, such as a dimension style or the overrides
 * of an entity.
 */
public interface DimVarsSource
{
    /**
     * Get the value of a dimension variable.
     *
     * @param name the variable name, for example "DIMSCALE"
     * @return the value, or {@code null} if the variable is not set here
     */
    Tag get(String name);

    /**
     * Set the value of a dimension variable.
     *
     * @param name  the variable name
     * @param value the value
     */
    void put(String name, Tag value);

    /**
     * Set a dimension variable that refers to an object. The container decides how the object is
     * referenced.
     *
     * @param name  the variable name
     * @param code  the group code of the reference
     * @param value the object
     */
    <T extends DbEntity<T> & ClashCandidate> void put(String name, short code, T value);

    /**
     * Get the value of a dimension variable as a short.
     *
     * @param name the variable name
     * @return the value, 0 if the variable is not set
     */
    default short getShort(String name)
    {
        final Tag tag = get(name);
        return tag != null ? tag.getShort() : 0;
    }
}
