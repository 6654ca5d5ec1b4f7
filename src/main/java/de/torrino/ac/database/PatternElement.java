package de.torrino.ac.database;

/**
 * One element of a line type pattern: a dash, a gap or a point, which may carry a shape or a
 * text.
 */
public interface PatternElement extends ShapeSource {
}
