package de.torrino.ac.database;

/**
 * A clash candidate has a name.
 */
public interface ClashCandidate {
    /**
     * Get the name of the clash candidate.
     * @return The clash candidate's name.
     */
    String getName();

    /**
     * Change the name of the clash candidate.
     * @param name New name.
     */
    void rename(String name);

    /**
     * Get the kind of clash handling for this candidate.
     *
     * @return The clash kind.
     */
    ClashKind getClashKind();

    /**
     * Check the clash candidate against the given name.
     *
     * @param name The name to check.
     * @return The check result.
     */
    boolean containsName(String name);
}
