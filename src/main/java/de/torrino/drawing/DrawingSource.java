package de.torrino.drawing;

import de.torrino.ac.database.DrawingFormat;

/**
 * Source of a drawing.
 */
public interface DrawingSource extends DrawingLoader
{
	/**
	 * Gets the source name of the drawing.
	 * @return source name
	 */
	String getSourceName();

	/**
	 * Gets the database format.
	 * @return database format
	 */
	DrawingFormat getDatabase();
}
