package de.torrino.ac.database;

/**
 * Content with its type, text and height.
 */
public
class ContentSpec {
	
	/**
	 * Values are set only in the constructor and never checked, so type and text may be null.
	 */
	private final ContentType	type;
	private final String		text;
	private final double		height;

	public ContentSpec(ContentType type, String text, double height) {
		this.type = type;
		this.text = text;
		this.height = height;
	}

	/**
	 * Determines the content type.
	 *
	 * @return the content type
	 */
	public ContentType getType() {
		return type;
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Gets the height of this content.
	 *
	 * @return the height
	 */
	public double getHeight() {
		return this.height;
	}
}
