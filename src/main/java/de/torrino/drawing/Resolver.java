package de.torrino.drawing;

import de.torrino.util.io.Location;

import java.util.function.Supplier;

/**
 * This interface allows the caller to control how referenced items are loaded.
 */
public interface Resolver {

    /**
     * Returns the loader for a reference.
     *
     * @param on the reference
     * @param set supplier of the default loader
     * @return the loader to use
     */
    ImageLoader get(Location on, Supplier<ImageLoader> set);

    /**
     * Simply uses the default loader supplier.
     */
    Resolver DIRECT = (on,set) -> set.get();
}
