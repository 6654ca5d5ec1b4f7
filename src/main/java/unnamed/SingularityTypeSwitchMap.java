/*
 * A table indexed by TrimKind ordinal that gives UPole, UIntersection, VPole and VIntersection the
 * codes 1 to 4; the slots for other constants stay 0.
 */
package unnamed;

class SingularityTypeSwitchMap {

    static final int[] $SwitchMap$unnamed$SingularityType = new int[TrimKind.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time raises
        // NoSuchFieldError and leaves only its own slot at 0.
        try {
            $SwitchMap$unnamed$SingularityType[TrimKind.UPole.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SingularityType[TrimKind.UIntersection.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SingularityType[TrimKind.VPole.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SingularityType[TrimKind.VIntersection.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
