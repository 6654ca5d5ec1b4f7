package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;

/**
 * The options of a handler registered for a type of objects (see {@link HandlerType}).
 * No option is defined so far; the sets of options are empty.
 */
public enum Handler implements Flag {
    ;

    private final Flag flag;

    Handler(final int code) {
        this.flag = BitFlag.forBit(code);
    }

    @Override
    public boolean isSetIn(final BitMask flags) {
        return this.flag.isSetIn(flags);
    }

    @Override
    public BitMask setIn(final BitMask flags) {
        return this.flag.setIn(flags);
    }

    @Override
    public BitMask clearIn(final BitMask flags) {
        return this.flag.clearIn(flags);
    }
}
