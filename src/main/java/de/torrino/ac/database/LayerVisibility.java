package de.torrino.ac.database;

/**
 * The visibility state of a layer: on or off, thawed or frozen.
 */
public enum LayerVisibility {
    OnThawed(true, false),
    OnFrozen(true, true),
    OffThawed(false, false),
    OffFrozen(false, true);

    private final boolean on;
    private final boolean frozen;

    LayerVisibility(final boolean on, final boolean frozen) {
        this.on = on;
        this.frozen = frozen;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * @param on     whether the layer is on
     * @param frozen whether the layer is frozen
     * @return the state
     */
    public static LayerVisibility of(final boolean on, final boolean frozen) {
        return on ? (frozen ? OnFrozen : OnThawed) : (frozen ? OffFrozen : OffThawed);
    }
}
