package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Whether a frame (of images or wipeouts) is shown and plotted; the code is the ordinal.
 */
public enum LayoutDisplayMode {
    /** No frame. */
    Off,
    /** The frame is shown and plotted. */
    DisplayAndPlot,
    /** The frame is shown but not plotted. */
    DisplayOnly;

    private static final LayoutDisplayMode[] VALUES = values();

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the mode of the code
     */
    public static LayoutDisplayMode of(int code, LayoutDisplayMode fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
