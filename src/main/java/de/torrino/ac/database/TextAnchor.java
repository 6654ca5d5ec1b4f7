/*
 * Enumerates text anchor flags, each a bit flag built by BitFlag.forBit from its code, with
 * isSetIn, setIn and clearIn delegated to it. CACHED_REGISTRY holds all three constants as one
 * FlagSet.
 */
package de.torrino.ac.database;

public enum TextAnchor implements de.torrino.util.Flag {
    AtStart     (0x00),
    AtEnd       (0x01),
    IgnoreEmpty (0x02);

    private final de.torrino.util.Flag flags;

    public static final de.torrino.util.FlagSet<TextAnchor> CACHED_REGISTRY = de.torrino.util.FlagSet.allOf(TextAnchor.class);

    TextAnchor(int code) {
        flags = de.torrino.util.BitFlag.forBit(code);
    }

    @Override
    public boolean isSetIn(de.torrino.util.BitMask mask) {
        return flags.isSetIn(mask);
    }

    @Override
    public de.torrino.util.BitMask setIn(de.torrino.util.BitMask mask) {
        return flags.setIn(mask);
    }

    @Override
    public de.torrino.util.BitMask clearIn(de.torrino.util.BitMask mask) {
        return flags.clearIn(mask);
    }
}
