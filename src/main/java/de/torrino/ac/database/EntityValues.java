package de.torrino.ac.database;

/**
 * Interface that provides values to assign to a record.
 */
public interface EntityValues {
    /**
     * Each codec family reads one of these getters, for example booleans read isFlagSet.
     */
    boolean isFlagSet();
    short getCode();
    short getSubCode();
    int getIndex();
    double getScale();

    EntityColor getColor();

    String getText();
}
