/*
 * Checks the bit-mask flag set of break options. The tests cover decoding from an int code, the
 * mask round trip, immutable with/without, containsAny, the empty set and allOf.
 */
package de.torrino.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import unnamed.BreakOption;

class FlagSetTest {

    @Test
    void maskAndSetAlgebra() {
        // bits 0 and 3 are flags, bit 7 has no flag and is dropped
        final FlagSet<BreakOption> set = BreakOption.fromCode(0b1000_1001);
        assertTrue(set.contains(BreakOption.EnableBreaks));
        assertTrue(set.contains(BreakOption.AllowManualPositions));
        assertFalse(set.contains(BreakOption.RepeatTopLabels));
        assertEquals(0b1001, set.toMask().toInt());

        // Starting from 0b1001, adding bit 4 and removing bit 0 leaves bits 3 and 4, which is
        // 0b1_1000.
        final FlagSet<BreakOption> more = set.with(BreakOption.AllowManualHeights).without(BreakOption.EnableBreaks);
        assertEquals(0b1_1000, more.toMask().toInt());
        assertEquals(0b1001, set.toMask().toInt(), "sets are immutable");
        assertTrue(more.containsAny(BreakOption.RepeatTopLabels, BreakOption.AllowManualHeights));
        assertTrue(BreakOption.fromCode(0).isEmpty());
        // The low five bits decode to the full set, so every constant's bit lies within bits 0 to
        // 4.
        assertEquals(FlagSet.allOf(BreakOption.class), BreakOption.fromCode(0b1_1111));
    }
}
