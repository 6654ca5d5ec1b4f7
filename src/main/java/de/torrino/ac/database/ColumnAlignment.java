package de.torrino.ac.database;

/**
 * Horizontal alignments with their alignment factors.
 */
public
enum ColumnAlignment {
	
	/** Aligned left (value 0.0). */
	Left(0.0, CenterMode.Left),
	
	/** Center aligned (value 0.5). */
	Center(0.5, CenterMode.Center),

	/** Aligned right (value 1.0). */
	Right(1.0, CenterMode.Right);
	

	private final double    factor;
	private final CenterMode alignment;

	private static final ColumnAlignment [] values = values();
	
	/**
	 * Factors rise from left to right: 0.0, 0.5, 1.0, each paired with the CenterMode of the same
	 * name.
	 */
	ColumnAlignment(double factor, CenterMode alignment) {
		this.factor = factor;
		this.alignment = alignment;
	}
	
	/**
	 * Gets the alignment factor, 0.0 for {@link #Left}, 1.0 for {@link #Right}
	 *
	 * @return the factor
	 */
	public double getFactor() {
		return this.factor;
	}

	public CenterMode getAlignment() {
		return this.alignment;
	}
}
