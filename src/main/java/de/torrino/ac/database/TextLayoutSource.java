package de.torrino.ac.database;

import java.util.List;

/**
 * The owner of text fragments that are placed by a block content: it decides whether they are
 * laid out and gives them their style and color.
 */
interface TextLayoutSource
{
	/**
	 * Whether the fragments are laid out at all.
	 */
	interface LayoutInfo
	{
		boolean isEnabled();
	}

	LayoutInfo getLayoutInfo();

	/**
	 * @return the fragments, in the order stored
	 */
	List<TextFragment> getFragments();

	/**
	 * @return the style for fragments without their own formatting
	 */
	TextStyle getTextStyle();

	/**
	 * @return the color of the fragments
	 */
	EntityColor getColor();
}
