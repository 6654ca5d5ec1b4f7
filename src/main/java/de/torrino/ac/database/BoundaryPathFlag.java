/*
 * Maps each boundary path flag to one bit number, from External at bit 0 to AnnotativeBlock at bit
 * 13, and forwards the set, clear and test operations to that BitFlag. The static sets hold every
 * constant, the default of External plus Outermost, and a set built from the fixed mask 0x8000
 * that edge objects return in place of flags of their own.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags for HATCH boundary paths.
 */
public enum BoundaryPathFlag implements Flag
{
	/**
	 * External                           1
	 */
	External(0),
	/**
	 * Polyline                           2
	 */
	Polyline(1),
	/**
	 * Derived                            4
	 */
	Derived(2),
	/**
	 * Textbox                            8
	 */
	Textbox(3),
	/**
	 * Outermost                          16
	 */
	Outermost(4),
	/**
	 * Open                               32
	 */
	Open(5),
	/**
	 * Self-intersecting polylines
	 * (64)
	 */
	SelfIntersecting(6),
	/**
	 * Text around islands
	 * (128)
	 */
	TextIsIsland(7),
	/**
	 * Duplicate outer boundary loop
	 * (256)
	 */
	DuplicateLoop(8),


	/**
	 * Annotative hatch                   512
	 */
	Annotative(9),
	/**
	 * Unscalable                         1024
	 */
	Unscalable(10),
	/**
	 * Force annotatives visible          2048
	 */
	ForceAnnotativesVisible(11),
	/**
	 * Orientation to paper               4096
	 */
	OrientationToPaper(12),
	/**
	 * Annotative block                   8192
	 */
	AnnotativeBlock(13);

	private final BitFlag bits;

	/**
	 * The argument is a bit index, not a mask value: Outermost(4) is the bit worth 16 in the
	 * listed values.
	 */
	BoundaryPathFlag(int bitnr)
	{
		bits = BitFlag.forBit(bitnr);
	}

	@Override
	public boolean isSetIn(BitMask b)
	{
		return bits.isSetIn(b);
	}

	@Override
	public BitMask setIn(BitMask b)
	{
		return bits.setIn(b);
	}

	@Override
	public BitMask clearIn(BitMask b)
	{
		return bits.clearIn(b);
	}

	public static final FlagSet<BoundaryPathFlag> ALL = FlagSet.allOf(BoundaryPathFlag.class);
	public static final FlagSet<BoundaryPathFlag> DEFAULT_FLAGS = FlagSet.of(new BoundaryPathFlag[] { External, Outermost });

	static final FlagSet<BoundaryPathFlag> CUSTOM_MASK =
		FlagSet.fromMask(0x8000, BoundaryPathFlag.class);

	/**
	 * Builds a set from a raw integer mask through FlagSet.fromMask, the same way CUSTOM_MASK is
	 * built from its fixed mask.
	 */
	public static FlagSet<BoundaryPathFlag> ofMask(int m)
	{
		return FlagSet.fromMask(m, BoundaryPathFlag.class);
	}
}
