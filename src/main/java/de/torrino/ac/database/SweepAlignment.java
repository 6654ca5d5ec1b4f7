/*
 * Alignment modes for a swept surface, decoded from a numeric code by ordinal.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum SweepAlignment {
	Unaligned,
	AlignSweepEntityToPath,
	TranslateSweepEntityToPath,
	TranslatePathToSweepEntity,
	;


	private static final SweepAlignment[] VALUES = values();

	/**
	 * Looks the code up in the cached values() array through Accessors.getOrDefault, passing the
	 * fallback along.
	 */
	public static SweepAlignment fromCode(int code, SweepAlignment fallback) {
		return Accessors.getOrDefault(VALUES, code, fallback);
	}
}
