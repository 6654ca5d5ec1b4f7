package de.torrino.ac.database;

/**
 * Bit flag options concerning proxies.
 */
public enum ProxyOption implements de.torrino.util.BitFlag {
    AllowFailure(0),
    ResolveProxy(1);

    private final de.torrino.util.BitFlag flag;

    /**
     * Each constant wraps a single-bit flag at its index. AllowFailure uses bit 0 and ResolveProxy
     * uses bit 1, so indices must stay distinct or the options would be indistinguishable.
     */
    ProxyOption(int bitIndex) {
        flag = de.torrino.util.BitFlags.forBit(bitIndex);
    }

    @Override
    public boolean test(de.torrino.util.BitMask flags) {
        return flag.test(flags);
    }

    @Override
    public de.torrino.util.BitMask apply(de.torrino.util.BitMask flags) {
        return flag.apply(flags);
    }

    @Override
    public de.torrino.util.BitMask reverse(de.torrino.util.BitMask flags) {
        return flag.reverse(flags);
    }

    public static final de.torrino.util.EnumFlags<ProxyOption> LOOKUP =
            de.torrino.util.EnumFlags.Factory.create(ProxyOption.class);

    /**
     * These are single-option sets, ready to pass where a set of options is expected.
     */
    public static final de.torrino.util.EnumFlags<ProxyOption> ALLOW_FAILURE = de.torrino.util.EnumFlags.of(AllowFailure);
    public static final de.torrino.util.EnumFlags<ProxyOption> RESOLVE_PROXY = de.torrino.util.EnumFlags.of(ResolveProxy);

}// ProxyOption
