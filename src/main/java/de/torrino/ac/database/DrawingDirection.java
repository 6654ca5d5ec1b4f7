package de.torrino.ac.database;

/**
 * Drawing directions of text.
 */
public
enum DrawingDirection {
	
	/** From left to right. */
	LeftToRight(1, "valDRAW_DIR_LEFT_TO_RIGHT"),
	
	/** From top to bottom. */
	TopToBottom(3, "valDRAW_DIR_TOP_TO_BOTTOM"),
	
	/** By style. */
	ByStyle(5, "valDRAW_DIR_BY_STYLE");
	
	private final short code;
	private final String    label;
	
	DrawingDirection(int code, String label) {
		this.code = (short)code;
		this.label = label;
	}
	
	/**
	 * Gets the code of this direction.
	 *
	 * @return the code
	 */
	public short getCode() {
		return code;
	}
	
	/**
	 * Resolving existing values.
	 *
	 * @param code the code
	 * @return the enum value, or <code>null</code> for unknown codes
	 */
	public static DrawingDirection fromCode(int code) {
		// Both 5 and 6 give ByStyle, so a 6 read here comes back as 5 from getCode().
		switch (code) {
			case 1: return LeftToRight;
			case 3: return TopToBottom;
			case 5:
			case 6: return ByStyle;
		}
		// Any other code, including 0, 2 and 4, gives null.
		return null;
	}
	
	/**
	 * Resolving existing values.
	 *
	 * @param code the code
	 * @param def  a default value for unknown codes
	 * @return the enum value
	 */
	public static DrawingDirection fromCodeOrDefault(int code, DrawingDirection def) {
		// def is returned only for codes fromCode does not know.
		DrawingDirection  result = fromCode(code);
		return result != null ? result : def;
	}
	
}
