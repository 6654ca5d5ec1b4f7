/*
 * Maps each ValidationResult ordinal to a case number from 1 to 5 for use in a switch; slots for
 * constants not listed here stay 0.
 */
package de.torrino.drawing;

class SwitchMapHolder
{
	static final int[] validationResultOrdinals;

	static {
		validationResultOrdinals = new int[ValidationResult.values().length];
		// NoSuchFieldError is swallowed so that a missing enum constant leaves its slot at 0
		// instead of failing class initialization.
		try {validationResultOrdinals[ValidationResult.Unknown.ordinal()] = 1;} catch (NoSuchFieldError ignored) {}
		try {validationResultOrdinals[ValidationResult.Okay.ordinal()] = 2;} catch (NoSuchFieldError ignored) {}
		try {validationResultOrdinals[ValidationResult.LocationUnknown.ordinal()] = 3;} catch (NoSuchFieldError ignored) {}
		try {validationResultOrdinals[ValidationResult.UnsupportedFormat.ordinal()] = 4;} catch (NoSuchFieldError ignored) {}
		try {validationResultOrdinals[ValidationResult.SizeMismatch.ordinal()] = 5;} catch (NoSuchFieldError ignored) {}
	}
}
