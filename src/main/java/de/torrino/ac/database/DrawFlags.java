/*
 * Names drawing-flag bits, each constant delegating bit tests and changes on a BitMask to a
 * BitFlag for its bit number.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Drawing flags.
 */
public enum DrawFlags implements Flag {
	Selection(0),
	Snap(1),
	Redraw(2),
	Slide(3),
	Regen(4),
	Postscript(6),
	/**
	 * Plotting is declared after Postscript, so for these two the ordinal differs from the bit:
	 * Postscript has ordinal 5 but bit 6.
	 */
	Plotting(5);
	public static final FlagSet<DrawFlags> emptySet = FlagSet.noneOf(DrawFlags.class);
	public static final FlagSet<DrawFlags> allValues = FlagSet.of(values());

	private final Flag flags;

	DrawFlags(int mask) {
		this.flags = BitFlag.forBit(mask);
	}

	@Override
	public boolean isSetIn(BitMask bs) {
		return flags.isSetIn(bs);
	}

	@Override
	public BitMask setIn(BitMask bs) {
		return flags.setIn(bs);
	}

	@Override
	public BitMask clearIn(BitMask bs) {
		return flags.clearIn(bs);
	}

	public static FlagSet<DrawFlags> ofMask(int mask) {
		return FlagSet.fromMask(mask, DrawFlags.class);
	}
}
