package de.torrino.ac.database;

import de.torrino.ac.fonts.FontSet;

import unnamed.Transform;

/**
 * Provides the text runs of a shape and the transformation applied to them.
 */
public interface ShapeProvider {
    /**
     * Build the text runs.
     * @param fonts the fonts to be used
     * @return an array of text runs
     */
    ProtoText[] buildParts(FontSet fonts);

    /**
     * Compute the transformation for the given text runs.
     * @param shapes the already computed text runs
     * @return the transformation
     */
    Transform layout(ProtoText[] shapes);
}
