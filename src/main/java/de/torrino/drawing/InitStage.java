package de.torrino.drawing;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Initialization stages.
 */
public enum InitStage implements Flag {

    /** Initialization of the classes. */
    InitClasses(0),

    /** Initialization of the symbol tables. */
    InitTables(1),

    /** Initialization of the blocks. */
    InitBlocks(2),

    /** Initialization of the objects. */
    InitObjects(3);

    /** no initializer stages at all */
    public static final FlagSet<InitStage> noStages =
        FlagSet.noneOf(InitStage.class);

    /** all initializer stages */
    public static final FlagSet<InitStage> allStages =
        FlagSet.of(values());

    /** all initializer stages except the objects stage */
    public static final FlagSet<InitStage> initStages =
        FlagSet.of(InitClasses, InitTables, InitBlocks);

    /**
     * Each stage hands its flag logic to one single-bit flag. The bit numbers 0 to 3 must stay
     * distinct, or two stages would test and set the same bit.
     */
    private final Flag flags;

    InitStage(int bit) {
        flags = BitFlag.forBit(bit);
    }

    /**
     * Test, set and clear all forward unchanged to that bit flag.
     */
    @Override
    public boolean isSetIn(BitMask value) {
        return flags.isSetIn(value);
    }

    @Override
    public BitMask setIn(BitMask value) {
        return flags.setIn(value);
    }

    @Override
    public BitMask clearIn(BitMask value) {
        return flags.clearIn(value);
    }
}
