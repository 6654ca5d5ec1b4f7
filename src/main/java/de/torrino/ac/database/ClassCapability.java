/*
 * Names the bits of a class flags word. Each constant wraps a BitFlag for its bit number, so
 * tests, sets and clears on a BitMask are delegated to it. Prebuilt FlagSets and ofMask turn raw
 * masks into sets.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Enumeration that describes the capabilities of a class as given by the flags of a class.
 */
public enum ClassCapability implements Flag {
    Erase                (0, "valCLASScapErase"),
    Transform            (1, "valCLASScapTransform"),
    Color                (2, "valCLASScapColor"),
    Layer                (3, "valCLASScapLayer"),
    LineType             (4, "valCLASScapLtype"),
    LineTypeScale        (5, "valCLASScapLtypeScale"),
    Visibility           (6, "valCLASScapVisibility"),
    Cloning              (7, "valCLASScapCloning"),
    LineWeight           (8, "valCLASScapLineweight"),
    PlotStyle            (9, "valCLASScapPlotStyle"),
    DisableProxyWarning  (10, "valCLASScapNoDialog"),
    /**
     * Bits 11 to 14 have no constant; R13FormatProxy sits at bit 15.
     */
    R13FormatProxy       (15, "valCLASScapR13Proxy");

    public static final FlagSet<ClassCapability> emptySet = FlagSet.noneOf(ClassCapability.class);
    /**
     * 0x03ff covers bits 0 to 9, from Erase through PlotStyle.
     */
    public static final FlagSet<ClassCapability> lowTenBits = FlagSet.fromMask(0x03ff, ClassCapability.class);
    /**
     * 0x037f covers bits 0 to 6, 8 and 9, which is lowTenBits without Cloning at bit 7.
     */
    public static final FlagSet<ClassCapability> mask895 = FlagSet.fromMask(0x037f, ClassCapability.class);

    public static final FlagSet<ClassCapability> disableProxyWarningSet =
            FlagSet.of(new ClassCapability[]{DisableProxyWarning});
    public static final FlagSet<ClassCapability> r13FormatProxySet =
            FlagSet.of(new ClassCapability[]{R13FormatProxy});
    public static final FlagSet<ClassCapability> eraseCloningDisableSet =
            FlagSet.of(new ClassCapability[]{Erase, Cloning, DisableProxyWarning});
    public static final FlagSet<ClassCapability> cloningDisableSet =
            FlagSet.of(new ClassCapability[]{Cloning, DisableProxyWarning});
    public static final FlagSet<ClassCapability> eraseDisableSet =
            FlagSet.of(new ClassCapability[]{Erase, DisableProxyWarning});
    /**
     * Holds the same single member as disableProxyWarningSet.
     */
    public static final FlagSet<ClassCapability> disableProxyWarningOnly =
            FlagSet.of(new ClassCapability[]{DisableProxyWarning});
    /**
     * 0x0fff spans bits 0 to 11, so its mask covers every constant except R13FormatProxy.
     */
    public static final FlagSet<ClassCapability> allBits =
            FlagSet.fromMask(0x0fff, ClassCapability.class);


    private final Flag     flags;
    private final String        capName;


    ClassCapability(int mask, String capName) {
        this.flags = BitFlag.forBit(mask);
        this.capName = capName;
    }

    @Override
    public boolean isSetIn(BitMask bs) {
        return flags.isSetIn(bs);
    }

    @Override
    public BitMask setIn(BitMask bs) {
        return flags.setIn(bs);
    }

    @Override
    public BitMask clearIn(BitMask bs) {
        return flags.clearIn(bs);
    }

    /**
     * Builds the set of constants whose bits are set in mask. For example, 0x0481 has bits 0, 7
     * and 10, giving Erase, Cloning and DisableProxyWarning, the same members as
     * eraseCloningDisableSet.
     */
    public static FlagSet<ClassCapability> ofMask(int mask) {
        return FlagSet.fromMask(mask, ClassCapability.class);
    }
}
