package unnamed;

/**
 * Axis selector for homogeneous coordinates.
 *
 * <p>The fourth component {@link #W} represents homogeneous scale.</p>
 */
public enum Axis {
	/** X coordinate. */
	X(false),

	/** Y coordinate. */
	Y(false),

	/** Z coordinate. */
	Z(false),

	/** Homogeneous scale coordinate. */
	W(true);

	/**
	 * True only for W, the homogeneous scale component.
	 */
	private final boolean homogeneous;

	/**
	 * Predefined values.
	 */
	public static PersistentList<Axis> VALUES = PersistentList.of(Axis.values());

	/** X/Y coordinate list. */
	public static final PersistentList<Axis> XY = PersistentList.of(new Axis[]{X, Y});

	/** X/Y/Z coordinate list. */
	public static final PersistentList<Axis> XYZ = PersistentList.of(new Axis[]{X, Y, Z});

	/** X/Y/W coordinate list. */
	public static final PersistentList<Axis> XYW = PersistentList.of(new Axis[]{X, Y, W});

	/**
	 * All coordinate selectors.
	 */
	public static final PersistentList<Axis> ALL_AXES = PersistentList.<Axis>of(values());

	/**
	 * Creates an axis; {@code homogeneous} marks the homogeneous scale component.
	 */
	Axis(boolean homogeneous) {
		this.homogeneous = homogeneous;
	}

        /**
         * Resolves an axis by index.
         *
         * @param i ordinal index
         * @return corresponding axis
         */
        public static Axis fromIndex(final int i) {
		// VALUES is built from values(), which lists constants in declaration order, so 0 to 3 map
		// to X, Y, Z, W; reordering the constants changes this mapping.
		return VALUES.get(i);
	}
}
