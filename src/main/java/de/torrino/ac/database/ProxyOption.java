/*
 * Two bit flags for proxy handling, each backed by a BitFlag for its own bit index. The Flag
 * methods delegate to that BitFlag. Ready-made flag sets cover no option, AllowFailure alone and
 * ResolveProxy alone.
 */
package de.torrino.ac.database;

/**
 * Bit flag options concerning proxies.
 */
public enum ProxyOption implements de.torrino.util.Flag {
    AllowFailure(0),
    ResolveProxy(1);

    private final de.torrino.util.BitFlag flag;

    /**
     * Bit indices 0 and 1 give the two options separate bits, so both can be set in one mask.
     */
    ProxyOption(int bitIndex) {
        flag = de.torrino.util.BitFlag.forBit(bitIndex);
    }

    @Override
    public boolean isSetIn(de.torrino.util.BitMask flags) {
        return flag.isSetIn(flags);
    }

    @Override
    public de.torrino.util.BitMask setIn(de.torrino.util.BitMask flags) {
        return flag.setIn(flags);
    }

    @Override
    public de.torrino.util.BitMask clearIn(de.torrino.util.BitMask flags) {
        return flag.clearIn(flags);
    }

    /**
     * Empty set: no option is set.
     */
    public static final de.torrino.util.FlagSet<ProxyOption> LOOKUP =
            de.torrino.util.FlagSet.noneOf(ProxyOption.class);

    public static final de.torrino.util.FlagSet<ProxyOption> ALLOW_FAILURE = de.torrino.util.FlagSet.of(AllowFailure);
    public static final de.torrino.util.FlagSet<ProxyOption> RESOLVE_PROXY = de.torrino.util.FlagSet.of(ResolveProxy);

}// ProxyOption
