package de.torrino.drawing;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Define those external references that are supposed to be loaded.
 */
public enum LoadOption implements Flag {

    /** Load xrefs. */
    LoadXRefs(0),

    /** Load xrefs&apos; xrefs. */
    LoadXRefsRecursively(1),

    /** Load overlay references. */
    LoadOverlays(2),

    /** Load overlay references&apos; overlay references. */
    LoadOverlaysRecursively(3),
    /**
     * Among the sets below, only recursiveOnly holds LoadOverlaysRecursively; defaultLoad leaves
     * it out.
     */
    ;

    /** no load options set at all. */
    public static final FlagSet<LoadOption> noOptions =
        FlagSet.noneOf(LoadOption.class);

    /** xrefs, recursive xrefs and overlays. */
    public static final FlagSet<LoadOption> defaultLoad =
        FlagSet.of(LoadXRefs, LoadXRefsRecursively, LoadOverlays);

    /** xrefs and recursive xrefs only. */
    public static final FlagSet<LoadOption> xrefsOnly =
        FlagSet.of(LoadXRefs, LoadXRefsRecursively);

    /** the recursive options only. */
    public static final FlagSet<LoadOption> recursiveOnly =
        FlagSet.of(LoadXRefsRecursively, LoadOverlaysRecursively);

    /**
     * Each option wraps one bit from 0 to 3. The numbers must stay distinct so options never share
     * a bit.
     */
    private final Flag flags;

    LoadOption(int bit) {
        flags = BitFlag.forBit(bit);
    }

    /**
     * Test, set and clear all forward to that single-bit flag.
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
