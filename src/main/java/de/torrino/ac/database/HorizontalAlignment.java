/*
 * Horizontal text alignments in index order; fromIndex maps an index to its constant and falls
 * back to Left through Accessors.getOrDefault.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum HorizontalAlignment
{
	Left("valTEXT_H_LEFT"),
	Center("valTEXT_H_CENTER"),
	Right("valTEXT_H_RIGHT"),
	Adjusted("valTEXT_H_ADJUST"),
	Middle("valTEXT_H_MID"),
	Fitted("valTEXT_H_FITTED");

	private final String keyword;
	/**
	 * Cached so that fromIndex does not build a new values() array on each call.
	 */
	private static final HorizontalAlignment[] VALUES = values();

	HorizontalAlignment(String keyword)
	{
		this.keyword = keyword;
	}

	public static HorizontalAlignment fromIndex(int i)
	{
		return Accessors.getOrDefault(VALUES, i, Left);
	}
}
