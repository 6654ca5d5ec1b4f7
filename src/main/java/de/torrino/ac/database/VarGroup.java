package de.torrino.ac.database;

import unnamed.Tag;

/**
 * A header variable: its name, such as {@code $ACADMAINTVER}, and the group of its value.
 */
public class VarGroup {
    private final String name;
    private final Tag value;

    /**
     * Ctor.
     *
     * @param name  the name of the variable, with its leading {@code $}
     * @param value the group of its value
     */
    public VarGroup(final String name, final Tag value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " = " + value;
    }
}
