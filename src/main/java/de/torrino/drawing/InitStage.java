package de.torrino.drawing;

import de.torrino.util.BitFlag;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;
import de.torrino.util.Flags;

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
        FlagSet.EMPTY.forEnum(InitStage.class);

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
    public boolean isSetIn(Flags value) {
        return flags.isSetIn(value);
    }

    @Override
    public Flags setIn(Flags value) {
        return flags.setIn(value);
    }

    @Override
    public Flags clearIn(Flags value) {
        return flags.clearIn(value);
    }
}
