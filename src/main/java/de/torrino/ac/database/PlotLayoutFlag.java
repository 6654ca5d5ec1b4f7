/*
 * Defines plot layout flags, each standing for one bit of a layout's flag mask. Every constant
 * builds its Flag once with BitFlag.forBit from its code and delegates isSetIn, setIn and clearIn
 * to it, so a constant behaves exactly like that bit flag. The static sets are built with FlagSet,
 * and fromCode turns a raw integer mask into a FlagSet of these constants.
 */
package de.torrino.ac.database;

/**
 * Plot layout flags.
 */
public enum PlotLayoutFlag implements de.torrino.util.Flag {
    /**
     * Each code is the argument for forBit, not a mask; no constant uses code 0x08.
     */
    PlotViewBorders         (0x00, "PlotLayoutFlags:PlotViewBorders"),
    ShowPlotStyles          (0x01, "PlotLayoutFlags:ShowPlotStyles"),
    PlotCentered            (0x02, "PlotLayoutFlags:PlotCentered"),
    PlotHidden              (0x03, "PlotLayoutFlags:PlotHidden"),
    UseStandardScale        (0x04, "PlotLayoutFlags:UseStandardScale"),
    PlotPlotStyles          (0x05, "PlotLayoutFlags:PlotPlotStyles"),
    ScaleLineWeights        (0x06, "PlotLayoutFlags:ScaleLineWeights"),
    PrintLineWeights        (0x07, "PlotLayoutFlags:PrintLineWeights"),
    DrawViewportsFirst      (0x09, "PlotLayoutFlags:DrawViewportsFirst"),
    ModelType               (0x0A, "PlotLayoutFlags:ModelType"),
    UpdatePaper             (0x0B, "PlotLayoutFlags:UpdatePaper"),
    ZoomToPaperOnUpdate     (0x0C, "PlotLayoutFlags:ZoomToPaperOnUpdate"),
    Initializing            (0x0D, "PlotLayoutFlags:Initializing"),
    BeforeInitialization    (0x0E, "PlotLayoutFlags:BeforeInitialization");

    private final de.torrino.util.Flag flags;
    private final String key;

    /**
     * REGISTRY starts with no flags set.
     */
    public static final de.torrino.util.FlagSet<PlotLayoutFlag> REGISTRY =
            de.torrino.util.FlagSet.noneOf(PlotLayoutFlag.class);

    public static final de.torrino.util.FlagSet<PlotLayoutFlag> STANDARD_FLAGS =
            de.torrino.util.FlagSet.fromMask(0x2B0, PlotLayoutFlag.class);

    public static final de.torrino.util.FlagSet<PlotLayoutFlag> PRINT_FLAGS =
            de.torrino.util.FlagSet.fromMask(0x2EB0, PlotLayoutFlag.class);

    /**
     * The Flag is computed once here and reused for every mask operation.
     */
    PlotLayoutFlag(int code, String key) {
        flags = de.torrino.util.BitFlag.forBit(code);
        this.key = key;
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

    public static de.torrino.util.FlagSet<PlotLayoutFlag> fromCode(int code) {
        return de.torrino.util.FlagSet.fromMask(code, PlotLayoutFlag.class);
    }
}
