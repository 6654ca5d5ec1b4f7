package de.torrino.ac.database;

/**
 * INTERNAL: What the layout of formatted text needs to know about the text it lays out besides
 * its line spacing: the text height that relative values refer to.
 */
public interface TextEnvironment extends TextSpacing
{
	/**
	 * Get the text height, the reference of relative sizes in the formatting.
	 *
	 * @return the text height
	 */
	double getTextHeight();
}
