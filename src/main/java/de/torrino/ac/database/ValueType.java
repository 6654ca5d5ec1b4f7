package de.torrino.ac.database;

import unnamed.Tag;

/**
 * The type of the value of a variant, such as the value of a dynamic block parameter: the group
 * code its value is stored with.
 */
public interface ValueType {
    /**
     * @return the group code of the value, -9999 for no value
     */
    short getCode();

    /**
     * @return a group that stands for a value of this type
     */
    Tag getGroup();

    /**
     * @param group a value of this type
     * @return the value as text
     */
    String format(Tag group);
}
