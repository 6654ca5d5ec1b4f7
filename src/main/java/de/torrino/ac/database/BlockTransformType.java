package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags telling how a block is transformed.
 */
public
enum BlockTransformType
		implements Flag {

	/**
	 * The argument goes to BitFlag.forBit as a bit number, not as a mask value.
	 */
	None(0),
	
	ScaleTranslate(1),

	TransformBlock(2);

	private final Flag	flags;
	
	BlockTransformType(int which) {
		this.flags = BitFlag.forBit(which);
	}

	@Override
	public boolean isSetIn(BitMask n) {
		return flags.isSetIn(n);
	}

	@Override
	public BitMask setIn(BitMask second) {
		return flags.setIn(second);
	}

	@Override
	public BitMask clearIn(BitMask set) {
		return flags.clearIn(set);
	}
	
	public static final FlagSet<BlockTransformType> allFlags = FlagSet.fromMask(7, BlockTransformType.class);
	
	/**
	 * Built from mask value 1. BackgroundImage.write passes it as the default for the transform
	 * flags.
	 */
	public static final FlagSet<BlockTransformType> defaultFlags = FlagSet.fromMask(1, BlockTransformType.class);
	
	/**
	 * Every bit of the code is turned into the matching flag set.
	 */
	public static FlagSet<BlockTransformType> fromCode(int code) {
		return FlagSet.fromMask(code, BlockTransformType.class);
	}
}
