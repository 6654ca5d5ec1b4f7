package de.torrino.ac.database;

/**
 * The dash pattern of a line.
 */
public interface LinePattern {
    /** A continuous line: no pattern. */
    LinePattern Solid = new DashPattern("Solid", null);

    /**
     * @return whether the line has dashes, i.e. is not continuous
     */
    boolean hasPattern();

    /**
     * @return the elements of one repetition of the pattern, {@code null} without a pattern
     */
    PatternElement[] getElements();
}
