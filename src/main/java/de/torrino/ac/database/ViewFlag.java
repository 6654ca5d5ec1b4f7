package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum ViewFlag implements Flag {
    /**
     * Bit n stands for the value 2^n. For example, ShowHatching at bit 6 is 64.
     */
    UseContinuousLabeling(0),   // 1: === Verwende durchlaufende Beschriftung
    ShowDirectionArrows(1),     // 2: Richtungspfeile
    ShowViewLabel(2),           // 4: Ansichten anzeigen
    ShowCuttingPlaneLines(3),   // 8: Schnittebenenlinien anzeigen
    ShowIdentifierAtAllBends(4),// 16: Kennzeichen an allen Knicken
    ShowEndAndBendLines(5),     // 32: Knick- und Endlinien anzeigen
    ShowHatching(6);            // 64: Schraffur anzeigen

    /**
     * All seven flags, bits 0 to 6, which together give the value 127.
     */
    public static final FlagSet<ViewFlag> allFlags = FlagSet.allOf(ViewFlag.class);

    /**
     * UseContinuousLabeling and ShowDirectionArrows are bits 0 and 1, so the default value is 1 +
     * 2 = 3.
     */
    public static final FlagSet<ViewFlag> defaultFlags = FlagSet.of(new ViewFlag[]{UseContinuousLabeling, ShowDirectionArrows});

    private final Flag flagValue;

    ViewFlag(final int bitNo) {
        this.flagValue = BitFlag.forBit(bitNo);
    }

    @Override
    public boolean isSetIn(final BitMask flags) {
        return this.flagValue.isSetIn(flags);
    }

    @Override
    public BitMask setIn(final BitMask flags) {
        return flagValue.setIn(flags);
    }

    @Override
    public BitMask clearIn(final BitMask flags) {
        return flagValue.clearIn(flags);
    }

    /**
     * Liefert eine Flags-Instanz mit den gesetzten Flags.
     *
     * @param value Flags, für welche eine bitweise Darstellung angenommen wird.
     *
     * @return eine {@link FlagSet Flags-Bundle-Instanz}.
     */
    public static FlagSet<ViewFlag> ofValue(int value) {
        return FlagSet.fromMask(value, ViewFlag.class);
    }
}
