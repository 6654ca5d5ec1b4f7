package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Column types for MTEXT entities.
 */
public
enum ColumnType {
	
	/** No columns. */
	NoColumns("valMTEXTcolType_None"),
	
	/** Static columns. */
	StaticColumns("valMTEXTcolType_Static"),
	
	/** Dynamic columns. */
	DynamicColumns("valMTEXTcolType_Dynamic");
	
	/** The resource key of the label. */
	private final String label;
	
	/**
	 * Creates a new column type with this label.
	 *
	 * @param label the label
	 */
	ColumnType(String label) {
		this.label = label;
	}
	
	/**
	 * Codes index this array, so declaration order fixes them: 0 NoColumns, 1 StaticColumns, 2
	 * DynamicColumns.
	 */
	private static final ColumnType [] values = values();
	
	/**
	 * Gets a column type from an int code.
	 *
	 * @param code the code
	 * @return the type
	 */
	public static ColumnType fromCode(int code) {
		// The code is used as an index into the declaration order.
		return Accessors.get(values, code);
	}
	
	/**
	 * Gets a column type from an int code.
	 *
	 * @param code the code
	 * @param def  the default value
	 * @return the type (or <code>def</code>)
	 */
	public static ColumnType fromCodeOrDefault(int code, ColumnType def) {
		return Accessors.getOrDefault(values, code, def);
	}
}
