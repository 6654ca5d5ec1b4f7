/*
 * A table indexed by SubdivisionMethod ordinal that maps Direct, ForwardDifferences, Adaptively
 * and Hybrid to 1 to 4. Each slot is set separately, so a NoSuchFieldError leaves only that slot
 * at 0, the same value any unmapped constant has.
 */
package unnamed;

class SubdivisionMethodSwitchMap {

    static final int[] $SwitchMap$unnamed$SubdivisionMethod = new int[SubdivisionMethod.values().length];

    static {
        try {
            $SwitchMap$unnamed$SubdivisionMethod[SubdivisionMethod.Direct.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SubdivisionMethod[SubdivisionMethod.ForwardDifferences.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SubdivisionMethod[SubdivisionMethod.Adaptively.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SubdivisionMethod[SubdivisionMethod.Hybrid.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
