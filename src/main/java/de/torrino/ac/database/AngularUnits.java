/*
 * Lists angular unit modes, decoded from a stored number by ordinal position.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * <b>Angular units</b> flag.
 */
public enum AngularUnits
{
    DecimalDegrees,
    DegreesMinutesSeconds,
    Gradians,
    Radians,
    SurveyorsUnits;

    public static final AngularUnits DEFAULT = DecimalDegrees;

    private static final AngularUnits[] VALUES = values();

    /**
     * Index 2 yields Gradians, since VALUES follows declaration order; reordering constants
     * changes decoding.
     */
    public static AngularUnits fromIndex(int index, AngularUnits defaultValue) {
        return Accessors.getOrDefault(VALUES, index, defaultValue);
    }
}
