/*
 * Encodes a point display style as one short code that packs a PointMark ordinal with size bits
 * from PointSize. The twenty predefined styles cover every mark with each size combination and are
 * indexed by code in BY_CODE. As a result, fromCode hands back a shared constant when it knows the
 * code and a fresh instance otherwise. getMark and getSizes split the code again, and toString
 * joins the mark and its sizes for display.
 */
package de.torrino.ac.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EmptyIterators;

/**
 * A point style.
 */
public class PointStyle {

    public static final de.torrino.util.FlagSet<PointSize> ALL_SIZES = de.torrino.util.FlagSet.noneOf(PointSize.class);
    public static final de.torrino.util.FlagSet<PointSize> CIRCLE_ONLY = de.torrino.util.FlagSet.of(PointSize.Circle);
    public static final de.torrino.util.FlagSet<PointSize> SQUARE_ONLY = de.torrino.util.FlagSet.of(PointSize.Square);
    public static final de.torrino.util.FlagSet<PointSize> CIRCLE_AND_SQUARE = de.torrino.util.FlagSet.of(PointSize.Circle, PointSize.Square);

    /** Mask of the size bits in a style code, needed by the constructor below. */
    private static final short SIZE_MASK = (short) CIRCLE_AND_SQUARE.toMask().toInt();

    public static final PointStyle DOT_ALL = new PointStyle(PointMark.Dot, ALL_SIZES);
    public static final PointStyle EMPTY_ALL = new PointStyle(PointMark.Empty, ALL_SIZES);
    public static final PointStyle PLUS_ALL = new PointStyle(PointMark.Plus, ALL_SIZES);
    public static final PointStyle CROSS_ALL = new PointStyle(PointMark.Cross, ALL_SIZES);
    public static final PointStyle DASH_ALL = new PointStyle(PointMark.Dash, ALL_SIZES);

    public static final PointStyle DOT_CIRCLE = new PointStyle(PointMark.Dot, CIRCLE_ONLY);
    public static final PointStyle EMPTY_CIRCLE = new PointStyle(PointMark.Empty, CIRCLE_ONLY);
    public static final PointStyle PLUS_CIRCLE = new PointStyle(PointMark.Plus, CIRCLE_ONLY);
    public static final PointStyle CROSS_CIRCLE = new PointStyle(PointMark.Cross, CIRCLE_ONLY);
    public static final PointStyle DASH_CIRCLE = new PointStyle(PointMark.Dash, CIRCLE_ONLY);

    public static final PointStyle DOT_SQUARE = new PointStyle(PointMark.Dot, SQUARE_ONLY);
    public static final PointStyle EMPTY_SQUARE = new PointStyle(PointMark.Empty, SQUARE_ONLY);
    public static final PointStyle PLUS_SQUARE = new PointStyle(PointMark.Plus, SQUARE_ONLY);
    public static final PointStyle CROSS_SQUARE = new PointStyle(PointMark.Cross, SQUARE_ONLY);
    public static final PointStyle DASH_SQUARE = new PointStyle(PointMark.Dash, SQUARE_ONLY);

    public static final PointStyle DOT_BOTH = new PointStyle(PointMark.Dot, CIRCLE_AND_SQUARE);
    public static final PointStyle EMPTY_BOTH = new PointStyle(PointMark.Empty, CIRCLE_AND_SQUARE);
    public static final PointStyle PLUS_BOTH = new PointStyle(PointMark.Plus, CIRCLE_AND_SQUARE);
    public static final PointStyle CROSS_BOTH = new PointStyle(PointMark.Cross, CIRCLE_AND_SQUARE);
    public static final PointStyle DASH_BOTH = new PointStyle(PointMark.Dash, CIRCLE_AND_SQUARE);

    /**
     * ALL_STYLES must be initialised before the static block below, which fills BY_CODE from it.
     */
    public static final List<PointStyle> ALL_STYLES = EmptyIterators.<PointStyle>asList(
            DOT_ALL, EMPTY_ALL, PLUS_ALL, CROSS_ALL, DASH_ALL,
            DOT_CIRCLE, EMPTY_CIRCLE, PLUS_CIRCLE, CROSS_CIRCLE, DASH_CIRCLE,
            DOT_SQUARE, EMPTY_SQUARE, PLUS_SQUARE, CROSS_SQUARE, DASH_SQUARE,
            DOT_BOTH, EMPTY_BOTH, PLUS_BOTH, CROSS_BOTH, DASH_BOTH
    );

    /**
     * If two styles share a code, the later one in ALL_STYLES wins, because put replaces the
     * earlier entry.
     */
    private static final Map<Short, PointStyle> BY_CODE = new HashMap<>();

    static {
        for (PointStyle ps : ALL_STYLES) {
            BY_CODE.put(ps.getCode(), ps);
        }
    }

    /**
     * The code is the only state. No equals is defined, so two styles built with the same code are
     * distinct objects to equals.
     */
    private final short code;

    public PointStyle(short code) {
        this.code = code;
    }

    public PointStyle(PointMark mark, de.torrino.util.FlagSet<PointSize> sizes) {
        // The mark ordinal is added to the size bits after masking with SIZE_MASK, so bits outside
        // that mask are dropped. For example, Plus (ordinal 2) with CIRCLE_ONLY gives 2 plus the
        // circle bit.
        this((short)(mark.ordinal() + (sizes.toMask().toInt() & SIZE_MASK)));
    }

    public short getCode() {
        return code;
    }

    public PointMark getMark() {
        // Only the low three bits are read as the mark. PointMark has five constants, so values 5
        // to 7 there fall back to Dot.
        int markCode = code & 7;
        if (markCode < 0 || markCode >= PointMark.values().length) {
            return PointMark.Dot;
        }
        return PointMark.values()[markCode];
    }

    public de.torrino.util.FlagSet<PointSize> getSizes() {
        // Only bits under SIZE_MASK are turned into sizes.
        return de.torrino.util.FlagSet.fromMask(code & SIZE_MASK, PointSize.class);
    }

    public static PointStyle fromCode(short code) {
        // The boxed Short key matches, since Short equality compares values.
        PointStyle ps = BY_CODE.get(code);
        if (ps != null) {
            return ps;
        }
        return new PointStyle(code);
    }

    @Override
    public String toString() {
        return getMark() + "(" + EmptyIterators.join('|', EmptyIterators.map(de.torrino.util.FlagSet.elements(getSizes(), PointSize.class), EmptyIterators.TO_STRING)) + ")";
    }
}
