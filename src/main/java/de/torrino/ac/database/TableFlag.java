package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Flags of a table entry (group 70). The lower bits mean different things for the different
 * tables, so several constants share a bit: bit 0 is a shape file style, a frozen layer or an
 * anonymous block.
 */
public enum TableFlag implements Flag {
    /** Style: the entry describes a shape file. */
    StyleShape(0),
    DimStyleUnknown(0),
    /** Layer: frozen. */
    LayerFrozen(0),
    /** Block: anonymous block. */
    BlockAnonymous(0),
    /** View: a view of paper space. */
    ViewTargetPaper(0),
    /** Layer: frozen by default in new viewports. */
    LayerAutoFrozen(1),
    /** Block: has attribute definitions that are not constant. */
    BlockHasVariableAttributes(1),
    /** Style: vertical text. */
    StyleVertical(2),
    /** Layer: locked. */
    LayerLocked(2),
    /** Block: external reference. */
    BlockXRef(2),
    /** Block: external reference overlay. */
    BlockXRefOverlay(3),
    /** The entry depends on an external reference. */
    XRefDependent(4),
    /** The external reference the entry depends on is resolved. */
    XRefResolved(5),
    /** The entry was referenced when the drawing was last edited. */
    Referenced(6),
    /** Marks a default entry; versions before {@code TABLE_FLAGS_VERSION} do not know it. */
    DEFAULT(7),
    /** Block: the external reference is not loaded. */
    BlockUnloaded(8),
    /** Layer: plotted (in DXF written as group 290, not in group 70). */
    LayerPlotting(15);

    private final Flag flag;

    TableFlag(final int bit) {
        this.flag = BitFlag.forBit(bit);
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

    /** The flags of a new entry: none. */
    public static final FlagSet<TableFlag> NONE = FlagSet.noneOf(TableFlag.class);

    /**
     * The flags whose bits are set in a group 70 value.
     *
     * @param code the group 70 value
     * @return the flags, in declaration order
     */
    public static TableFlag[] fromCode(final int code) {
        return FlagSet.elements(FlagSet.fromMask(code, TableFlag.class), TableFlag.class).toArray(new TableFlag[0]);
    }
}
