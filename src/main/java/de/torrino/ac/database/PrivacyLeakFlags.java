/*
 * Defines six privacy-leak categories as a flag enum, each backed by its own bit from 0 to 5. The
 * mask operations are forwarded to a per-constant bit flag, and the static sets group the
 * categories for common uses.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags for information classified as "possible data privacy leak".
 */
public enum PrivacyLeakFlags implements Flag {
	/**
	 * EED contents.
	 */
	Eed(0, true, "PrivacyLeakFlags.EED"),
	Name(1, false, "PrivacyLeakFlags.Name"),
	Text(2, true, "PrivacyLeakFlags.Text"),
	ComplexShape(3, false, "PrivacyLeakFlags.ComplexShape"),
	UserData(4, true, "PrivacyLeakFlags.UserData"),
	Path(5, true, "PrivacyLeakFlags.Path");

	public static final FlagSet<PrivacyLeakFlags> CLASS_FLAGS = FlagSet.allOf(PrivacyLeakFlags.class);
	/**
	 * Leaves out Eed and ComplexShape, so only bits 1, 2, 4 and 5 are included.
	 */
	public static final FlagSet<PrivacyLeakFlags> DWG_FLAGS = FlagSet.of(Name, Text, UserData, Path);
	public static final FlagSet<PrivacyLeakFlags> EED_ONLY = FlagSet.of(Eed);
	/**
	 * All the flags.
	 */
	public static final FlagSet<PrivacyLeakFlags> ALL = FlagSet.of(PrivacyLeakFlags.values());
	public static final FlagSet<PrivacyLeakFlags> NAME_ONLY = FlagSet.of(Name);
	public static final FlagSet<PrivacyLeakFlags> NAME_TEXT = FlagSet.of(Name, Text);

	private final Flag delegate;
	private final String description;
	private final boolean enabled;

	private PrivacyLeakFlags(final int bit, final boolean first, final String description) {
		// Every constant passes a distinct bit, so setting or clearing one category never touches
		// another in the same mask.
		this.delegate = BitFlag.forBit(bit);
		this.enabled = first;
		this.description = description;
	}

	@Override
	public boolean isSetIn(final BitMask mask) {
		// All three mask operations go through this bit flag, so the enum keeps no bit logic of
		// its own.
		return this.delegate.isSetIn(mask);
	}

	@Override
	public BitMask clearIn(final BitMask mask) {
		return this.delegate.clearIn(mask);
	}

	@Override
	public BitMask setIn(final BitMask mask) {
		return this.delegate.setIn(mask);
	}
}
