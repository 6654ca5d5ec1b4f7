package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.EnumFlags;
import de.torrino.util.Flag;
import de.torrino.util.Flags;

/**
 * Drawing flags.
 */
public enum DrawFlags implements Flag {
	Selection(0),
	Snap(1),
	Redraw(2),
	Slide(3),
	Regen(4),
	/**
	 * Postscript uses bit 6 and Plotting bit 5, so ordinals do not match bit positions; go by the
	 * constructor argument.
	 */
	Postscript(6),
	Plotting(5);
	public static final EnumFlags<DrawFlags> emptySet = EnumFlags.EMPTY.forType(DrawFlags.class);
	/**
	 * Contains every constant, built from values().
	 */
	public static final EnumFlags<DrawFlags> allValues = EnumFlags.of(values());

	private final Flag flags;

	DrawFlags(int mask) {
		this.flags = BitFlag.forBit(mask);
	}

	@Override
	public boolean isSetIn(Flags bs) {
		return flags.isSetIn(bs);
	}

	@Override
	public Flags setIn(Flags bs) {
		return flags.setIn(bs);
	}

	@Override
	public Flags clearIn(Flags bs) {
		return flags.clearIn(bs);
	}

	public static EnumFlags<DrawFlags> ofMask(int mask) {
		return EnumFlags.fromMask(mask, DrawFlags.class);
	}
}
