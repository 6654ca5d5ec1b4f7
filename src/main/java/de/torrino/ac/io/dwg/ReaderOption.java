package de.torrino.ac.io.dwg;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;

/**
 * Options of the {@link DwgReader}.
 */
public enum ReaderOption implements Flag {
    /** Keep the summary information of the file in the drawing. */
    KeepSummaryInfo(0);

    private final Flag flag;

    ReaderOption(int bit) {
        flag = BitFlag.forBit(bit);
    }

    @Override
    public boolean isSetIn(BitMask mask) {
        return flag.isSetIn(mask);
    }

    @Override
    public BitMask setIn(BitMask mask) {
        return flag.setIn(mask);
    }

    @Override
    public BitMask clearIn(BitMask mask) {
        return flag.clearIn(mask);
    }
}
