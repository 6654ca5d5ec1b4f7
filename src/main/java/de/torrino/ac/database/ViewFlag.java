package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.Flag;
import de.torrino.util.FlagBundle;
import de.torrino.util.Flags;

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
    public static final FlagBundle<ViewFlag> allFlags = FlagBundle.ALL.of(ViewFlag.class);

    /**
     * UseContinuousLabeling and ShowDirectionArrows are bits 0 and 1, so the default value is 1 +
     * 2 = 3.
     */
    public static final FlagBundle<ViewFlag> defaultFlags = FlagBundle.of(new ViewFlag[]{UseContinuousLabeling, ShowDirectionArrows});

    private final Flag flagValue;

    ViewFlag(final int bitNo) {
        this.flagValue = BitFlag.of(bitNo);
    }

    @Override
    public boolean isSetIn(final Flags flags) {
        return this.flagValue.isSetIn(flags);
    }

    @Override
    public Flags setIn(final Flags flags) {
        return flagValue.setIn(flags);
    }

    @Override
    public Flags clearIn(final Flags flags) {
        return flagValue.clearIn(flags);
    }

    /**
     * Liefert eine Flags-Instanz mit den gesetzten Flags.
     *
     * @param value Flags, für welche eine bitweise Darstellung angenommen wird.
     *
     * @return eine {@link FlagBundle Flags-Bundle-Instanz}.
     */
    public static FlagBundle<ViewFlag> ofValue(int value) {
        return FlagBundle.fromValue(value, ViewFlag.class);
    }
}
