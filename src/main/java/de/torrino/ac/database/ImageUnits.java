/*
 * Lists the units a raster image can be measured in, each holding a quantity of one such unit,
 * except None, which holds no quantity. fromCode turns a stored integer code back into a constant
 * by looking it up in VALUES, with None given as the default.
 */
package de.torrino.ac.database;

import de.torrino.util.measure.MeasureUnit;
import de.torrino.util.measure.Quantity;

import unnamed.Accessors;

/**
 * Image units used by the raster variables.
 */
public enum ImageUnits {
	/**
	 * Declaration order sets the codes: RasterVariables writes ordinal() under group 72 and reads
	 * it back through fromCode, so reordering these constants changes what stored files mean.
	 */
	None(null),
	Millimeter(new Quantity(1.0, MeasureUnit.MILLIMETER)),
	Centimeter(new Quantity(1.0, MeasureUnit.CENTIMETER)),
	Meter(new Quantity(1.0, MeasureUnit.METER)),
	Kilometer(new Quantity(1.0, MeasureUnit.KILOMETER)),
	Inch(new Quantity(1.0, MeasureUnit.INCH)),
	Foot(new Quantity(1.0, MeasureUnit.FOOT)),
	Yard(new Quantity(1.0, MeasureUnit.YARD)),
	Mile(new Quantity(1.0, MeasureUnit.MILE)),
	;

	/**
	 * Cached once because values() builds a new array on every call.
	 */
	private static final ImageUnits[] VALUES = ImageUnits.values();

	public static ImageUnits fromCode(int code) {
		return Accessors.getOrDefault(VALUES, code, None);
	}

	/**
	 * The associated metric information. If <code>null</code>, there is no unit.
	 */
	private final Quantity measure;

	private ImageUnits(Quantity measure) {
		this.measure = measure;
	}
}
