/*
 * Pairs each length unit with its stored integer code and, for every constant except Unitless and
 * Inherit, a Quantity giving one unit's size in a measure unit. Lookup by code goes through a map
 * filled once at class initialisation; fromCode yields null for codes without a constant, and
 * fromCodeOrDefault passes that result with a default to EmptyIterators.orDefault.
 */
package de.torrino.ac.database;

import java.util.HashMap;
import java.util.Map;

import unnamed.EmptyIterators;

/**
 * Enumeration of the length units
 */
public enum LengthUnit
{
    Unitless(0),
    Inches(1, de.torrino.util.measure.MeasureUnit.INCH),
    Feet(2, de.torrino.util.measure.MeasureUnit.FOOT),
    Miles(3, de.torrino.util.measure.MeasureUnit.MILE),
    Millimeters(4, de.torrino.util.measure.MeasureUnit.MILLIMETER),
    Centimeters(5, de.torrino.util.measure.MeasureUnit.CENTIMETER),
    Meters(6, de.torrino.util.measure.MeasureUnit.METER),
    Kilometers(7, de.torrino.util.measure.MeasureUnit.KILOMETER),
    /**
     * Units lacking their own MeasureUnit are scaled from one that has it: Microinches is 1e-6
     * inch and Mils 1e-3 inch.
     */
    Microinches(8, 1e-6, de.torrino.util.measure.MeasureUnit.INCH),
    Mils(9, 1e-3, de.torrino.util.measure.MeasureUnit.INCH),
    Yards(10, de.torrino.util.measure.MeasureUnit.YARD),
    Angstroms(11, de.torrino.util.measure.MeasureUnit.ANGSTROM),
    Nanometers(12, de.torrino.util.measure.MeasureUnit.NANOMETER),
    Microns(13, de.torrino.util.measure.MeasureUnit.MICROMETER),
    Decimeters(14, de.torrino.util.measure.MeasureUnit.DECIMETER),
    /**
     * Likewise Decameters, Hectometers and Gigameters are 10, 100 and 1e9 meters.
     */
    Decameters(15, 10.0, de.torrino.util.measure.MeasureUnit.METER),
    Hectometers(16, 100.0, de.torrino.util.measure.MeasureUnit.METER),
    Gigameters(17, 1e9, de.torrino.util.measure.MeasureUnit.METER),
    AstronomiclUnits(18, de.torrino.util.measure.MeasureUnit.ASTRONOMICAL_UNIT),
    Lightyears(19, de.torrino.util.measure.MeasureUnit.LIGHT_YEAR),
    Parsecs(20, de.torrino.util.measure.MeasureUnit.PARSEC),
    /**
     * Inherit uses code 256, leaving codes 21 to 255 unmapped, so lookup must use BY_CODE rather
     * than ordinals.
     */
    Inherit(256);

    private final int code;
    private final de.torrino.util.measure.Quantity measure;

    LengthUnit(int code) {
        this.code = code;
        this.measure = null;
    }

    LengthUnit(int code, de.torrino.util.measure.Quantity measure) {
        this.code = code;
        this.measure = measure;
    }

    LengthUnit(int code, double value, de.torrino.util.measure.MeasureUnit unit) {
        this(code, new de.torrino.util.measure.Quantity(value, unit));
    }

    LengthUnit(int code, de.torrino.util.measure.MeasureUnit unit) {
        this(code, 1.0, unit);
    }

    public int getCode() {
        return code;
    }

    private static final Map<Integer,LengthUnit> BY_CODE = new HashMap<Integer, LengthUnit>();

    /**
     * Returns null for a code with no constant, e.g. 21.
     */
    public static LengthUnit fromCode(int code) {
        return BY_CODE.get(code);
    }

    public static LengthUnit fromCodeOrDefault(int code, LengthUnit defaultValue) {
        return EmptyIterators.orDefault(fromCode(code), defaultValue);
    }

    static {
        // Enum constants are created before this block runs, so values() is complete here; codes
        // are distinct, so no entry overwrites another.
        for (LengthUnit unit : values()) {
            BY_CODE.put(unit.getCode(), unit);
        }
    }
}
