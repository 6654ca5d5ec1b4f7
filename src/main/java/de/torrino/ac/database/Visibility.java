package de.torrino.ac.database;

import de.torrino.util.Flag;
import de.torrino.util.FlagBits;
import de.torrino.util.FlagSet;
import de.torrino.util.Flags;

public enum Visibility implements Flag
{
	Visible(0),
	AtOrigin(1),
	;

	/**
	 * ALL holds both flags, and VISIBLE holds only Visible.
	 */
	public static final FlagSet<Visibility> NONE = FlagSet.EMPTY.ofType(Visibility.class);
	public static final FlagSet<Visibility> VISIBLE = NONE.with(Visible);
	public static final FlagSet<Visibility> ALL = VISIBLE.with(AtOrigin);
	private final Flag bits;

	Visibility(int flag)
	{
		// Each constant delegates its bit tests to the flag Flags.forBit builds from its number, 0
		// or 1.
		this.bits = Flags.forBit(flag);
	}

	@Override
	public boolean isSetIn(FlagBits bit)
	{
		return bits.isSetIn(bit);
	}

	@Override
	public FlagBits setIn(FlagBits other)
	{
		return bits.setIn(other);
	}

	@Override
	public FlagBits clearIn(FlagBits right)
	{
		return bits.clearIn(right);
	}

	public static FlagSet<Visibility> fromMask(int value)
	{
		return FlagSet.fromMask(value, Visibility.class);
	}
}
