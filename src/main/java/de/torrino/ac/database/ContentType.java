package de.torrino.ac.database;

/**
 * Types of content.
 */
public
enum ContentType {
	
	/** Invalid or no content available */
	Unknown,

	MText,

	MText2008,

	Field,

	FieldWorkaround,

}
