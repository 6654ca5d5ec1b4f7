/*
 * Names the bits of an MLINESTYLE flags value. Each constant wraps a BitFlag for its bit position
 * and passes testing, setting and clearing on to it. flagSetOf turns a raw integer into a FlagSet
 * of these constants, and FLAG_SET is the empty set used as a default.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags for the MLINESTYLE.
 *
 */
public enum MLineFlag implements Flag
{
    /**
     * Fill on
     */
    Filled(0, "valMLINESTYLE_FLAG_FILL_ON"),
    /**
     * Display miters
     */
    DisplayMiters(1, "valMLINESTYLE_FLAG_DISPLAY_METERS"),
    /**
     * Each number is passed to BitFlag.forBit as a bit position. Positions 2, 3 and 7 have no flag.
     */
    StartCapSquare(4, "valMLINESTYLE_FLAG_START_SQUARE_CAP"),
    StartCapInnerArcs(5, "valMLINESTYLE_FLAG_START_INNER_ARCS_CAP"),
    StartCapRound(6, "valMLINESTYLE_FLAG_START_ROUND_CAP"),
    /**
     * The end caps use bits 8 to 10, the same layout as the start caps at bits 4 to 6, shifted up
     * by four.
     */
    EndCapSquare(8, "valMLINESTYLE_FLAG_END_SQUARE_CAP"),
    EndCapInnerArcs(9, "valMLINESTYLE_FLAG_END_INNER_ARCS_CAP"),
    EndCapRound(10, "valMLINESTYLE_FLAG_END_ROUND_CAP"),;

    private final Flag flagValue;
    private final String flagLabel;

    MLineFlag(int flagValue, String flagLabel)
    {
        // The number is a bit position, not a mask, so StartCapSquare at position 4 stands for the
        // mask value 16.
        this.flagValue = BitFlag.forBit(flagValue);
        this.flagLabel = flagLabel;
    }

    @Override
    public boolean isSetIn(BitMask bits)
    {
        return flagValue.isSetIn(bits);
    }

    @Override
    public BitMask setIn(BitMask bits)
    {
        return flagValue.setIn(bits);
    }

    @Override
    public BitMask clearIn(BitMask bits)
    {
        return flagValue.clearIn(bits);
    }

    /**
     * MLineStyle uses this empty set as the flags of a style until a group 70 value is read.
     */
    public static final FlagSet<MLineFlag> FLAG_SET = FlagSet.noneOf(MLineFlag.class);

    /**
     * Each set bit of the raw value that has a constant becomes a member of the returned FlagSet.
     */
    public static FlagSet<MLineFlag> flagSetOf(int rawFlags)
    {
        return FlagSet.fromMask(rawFlags, MLineFlag.class);
    }


}
