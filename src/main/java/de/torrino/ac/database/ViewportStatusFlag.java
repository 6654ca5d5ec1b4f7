package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

import java.util.List;

import unnamed.EmptyIterators;

/**
 * Status flags of a viewport.
 */
public enum ViewportStatusFlag implements Flag {

    /**
     * Perspective mode
     */
    Perspective(0, "valVIEWPORT_STATUS_FLAG_PERSPECTIVE"),

    /**
     * Front clipping on
     */
    FrontClipping(1, "valVIEWPORT_STATUS_FLAG_FRONTCLIPPING"),

    /**
     * Back clipping on
     */
    BackClipping(2, "valVIEWPORT_STATUS_FLAG_BACKCLIPPING"),

    /**
     * UCS Follow mode on
     */
    UcsFollows(3, "valVIEWPORT_STATUS_FLAG_UCS_FOLLOW"),

    /**
     * Front clip not at eye
     */
    FrontClipNotAtEye(4, "valVIEWPORT_STATUS_FLAG_FRONTCLIP_NOT_AT_EYE"),

    /**
     * UCS icon visible
     */
    UcsIconVisible(5, "valVIEWPORT_STATUS_FLAG_UCS_ICON_VISIBLE"),

    /**
     * UCS icon at origin
     */
    UcsIconAtOrigin(6, "valVIEWPORT_STATUS_FLAG_UCS_ICON_AT_ORIGIN"),

    /**
     * Fast zoom
     */
    FastZoom(7, "valVIEWPORT_STATUS_FLAG_FAST_ZOOM"),

    /**
     * Snap is on
     */
    SnapMode(8, "valVIEWPORT_STATUS_FLAG_SNAP_MODE"),

    /**
     * Grid is on
     */
    GridMode(9, "valVIEWPORT_STATUS_FLAG_GRID_MODE"),

    /**
     * Isometric snap style
     */
    IsometricSnapStyle(10, "valVIEWPORT_STATUS_FLAG_ISOMETRIC_SNAP_STYLE"),

    /**
     * Hidden plot mode is set
     */
    HidePlotMode(11, "valVIEWPORT_STATUS_FLAG_HIDE_PLOT_MODE"),

    /**
     * KISOPAIR top
     */
    KIsoPairTop(12, "valVIEWPORT_STATUS_FLAG_KISO_PAIR_TOP"),

    /**
     * KISOPAIR right
     */
    KIsoPairRight(13, "valVIEWPORT_STATUS_FLAG_KISO_PAIR_RIGHT"),

    /**
     * Zoom is locked
     */
    ZoomLocking(14, "valVIEWPORT_STATUS_FLAG_ZOOM_LOCKING"),

    /**
     * Currently always
     */
    CurrentAlways(15, "valVIEWPORT_STATUS_FLAG_CURRENTLY_ALWAYS"),

    /**
     * Non rectangular clipping
     */
    NonRectangularClipping(16, "valVIEWPORT_STATUS_FLAG_NONRECT_CLIPPING"),

    /**
     * Viewport is turned off
     */
    ViewportTurnedOff(17, "valVIEWPORT_STATUS_FLAG_VIEWPORT_TURNED_OFF"),

    /**
     * Display grid outside limits
     */
    DisplayGridOutsideLimits(18, "valVIEWPORT_STATUS_FLAG_GRID_OUTSIDE_LIMITS"),

    /**
     * Adaptive grid is on
     */
    AdpativeGridDisplay(19, "valVIEWPORT_STATUS_FLAG_ADAPTIVE_GRID_DISPLAY"),

    /**
     * Grid subdivision
     */
    GridSubdivision(20, "valVIEWPORT_STATUS_FLAG_GRID_SUBDIVISION");

    /**
     * Built in the static block because enum constants must exist before sets of them can be made.
     */
    public static final FlagSet<ViewportStatusFlag> CLASS_SET;
    public static final FlagSet<ViewportStatusFlag> ALL_SET;
    public static final List<ViewportStatusFlag> DEFAULT_FLAGS;
    public static final FlagSet<ViewportStatusFlag> DEFAULT_SET;

    static {
        // The empty set for this flag class.
        CLASS_SET = FlagSet.noneOf(ViewportStatusFlag.class);
        ALL_SET = FlagSet.of(values());
        // By default the perspective and clipping related flags, bits 0 to 4, are set.
        DEFAULT_FLAGS = EmptyIterators.listOf(new ViewportStatusFlag[] {
                Perspective,
                FrontClipping,
                BackClipping,
                UcsFollows,
                FrontClipNotAtEye
        });
        // Derived from DEFAULT_FLAGS, so the list and the set always match.
        DEFAULT_SET = FlagSet.of(ViewportStatusFlag.DEFAULT_FLAGS.toArray(new ViewportStatusFlag[0]));
    }

    private final Flag delegate;
    private final String key;
    /**
     * Each constant wraps the flag for its bit. The bit numbers 0 to 20 must stay unique.
     */
    ViewportStatusFlag(int bit, String key) {
        this.delegate = BitFlag.forBit(bit);
        this.key = key;
    }

    /**
     * Flag operations are forwarded to the bit flag created in the constructor.
     */
    @Override
    public boolean isSetIn(BitMask other) {
        return delegate.isSetIn(other);
    }

    @Override
    public BitMask setIn(BitMask other) {
        return delegate.setIn(other);
    }

    @Override
    public BitMask clearIn(BitMask minus) {
        return delegate.clearIn(minus);
    }

    /**
     * Gets the flag set for the given bit number.
     *
     * @param bitNumber the bit number
     * @return the flag set
     */
    public static FlagSet<ViewportStatusFlag> ofFlag(int bitNumber)
    {
        return FlagSet.fromMask(Integer.valueOf(bitNumber), ViewportStatusFlag.class);
    }
}
