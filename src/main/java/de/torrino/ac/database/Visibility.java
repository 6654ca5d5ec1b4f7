/*
 * Visibility flags for use in a FlagSet, each forwarding bit tests, sets and clears to its own
 * BitFlag. NONE, VISIBLE and ALL are preset sets holding no flag, Visible alone, and both flags,
 * and fromMask turns an int mask into a set.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum Visibility implements Flag
{
	Visible(0),
	AtOrigin(1),
	;

	public static final FlagSet<Visibility> NONE = FlagSet.noneOf(Visibility.class);
	public static final FlagSet<Visibility> VISIBLE = NONE.with(Visible);
	public static final FlagSet<Visibility> ALL = VISIBLE.with(AtOrigin);
	private final Flag bits;

	Visibility(int flag)
	{
		// Each constant delegates its bit tests to the flag BitFlag.forBit builds from its number, 0
		// or 1.
		this.bits = BitFlag.forBit(flag);
	}

	@Override
	public boolean isSetIn(BitMask bit)
	{
		return bits.isSetIn(bit);
	}

	@Override
	public BitMask setIn(BitMask other)
	{
		return bits.setIn(other);
	}

	@Override
	public BitMask clearIn(BitMask right)
	{
		return bits.clearIn(right);
	}

	public static FlagSet<Visibility> fromMask(int value)
	{
		return FlagSet.fromMask(value, Visibility.class);
	}
}
