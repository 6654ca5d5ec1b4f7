package de.torrino.ac.database;

import de.torrino.util.measure.LengthUnit;
import de.torrino.util.measure.Measurement;

import unnamed.Accessors;

/**
 * Image units used by the raster variables.
 */
public enum ImageUnits {
	/**
	 * The ordinal is the code stored under 72. None carries no measurement.
	 */
	None(null),
	Millimeter(new Measurement(1.0, LengthUnit.MILLIMETER)),
	Centimeter(new Measurement(1.0, LengthUnit.CENTIMETER)),
	Meter(new Measurement(1.0, LengthUnit.METER)),
	Kilometer(new Measurement(1.0, LengthUnit.KILOMETER)),
	Inch(new Measurement(1.0, LengthUnit.INCH)),
	Foot(new Measurement(1.0, LengthUnit.FOOT)),
	Yard(new Measurement(1.0, LengthUnit.YARD)),
	Mile(new Measurement(1.0, LengthUnit.MILE)),
	;

	/**
	 * Cached once, since values() returns a new array on each call.
	 */
	private static final ImageUnits[] VALUES = ImageUnits.values();

	public static ImageUnits fromCode(int code) {
		// None is the default for codes without a matching constant.
		return Accessors.getOrDefault(VALUES, code, None);
	}

	/**
	 * The associated metric information. If <code>null</code>, there is no unit.
	 */
	private final Measurement measure;

	private ImageUnits(Measurement measure) {
		this.measure = measure;
	}
}
