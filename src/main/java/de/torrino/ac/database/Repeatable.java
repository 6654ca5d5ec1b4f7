package de.torrino.ac.database;

public interface Repeatable {

    /**
     * Read once, when the interface is initialized, from setting ltype.maxrepetitions; 2000 is the
     * default passed in.
     */
    int MAX_REPETITIONS = de.torrino.util.SystemSettings.getInt("ltype.maxrepetitions", 2000);

    /**
     * Determines whether this object creates a repetition.
     * @return {@code true} if the object creates a repetition
     */
    boolean isRepeating();

    LengthSpec getSpec();

}
