/*
 * Lists the direction arrow positions and maps a stored integer code back to one of them.
 */
package de.torrino.ac.database;

import unnamed.Accessors;
import unnamed.PersistentList;

/**
 * Positions for the <i>direction arrow</i>.
 */
public enum DirectionArrowPosition {

    /**
     * Declaration order is the stored code, since SectionIdentifierArrowSettings writes ordinal()
     * and reads it back through fromCode.
     */
    EndOfCuttingPlane,
    AboveDirectionArrowLine,
    AboveDirectionArrowSymbol,
    StartDirectionArrow,
    EndDirectionArrow;

    public static final PersistentList<DirectionArrowPosition> ALL_POSITIONS = PersistentList.of(DirectionArrowPosition.values());

    public static DirectionArrowPosition fromCode(final int code, DirectionArrowPosition defVal) {
        return Accessors.getOrDefault(ALL_POSITIONS, code, defVal);
    }

}
