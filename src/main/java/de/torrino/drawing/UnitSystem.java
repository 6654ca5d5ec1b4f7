package de.torrino.drawing;

/**
 * The system of measurement of a drawing or of the displayed units.
 */
public enum UnitSystem {
    /** Imperial (English) units: inch, foot ... */
    Imperial,
    /** Metric units: millimeter, meter ... */
    Metric
}
