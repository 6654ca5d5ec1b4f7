/*
 * Lists image sources; BackgroundImage writes a source as its ordinal and reads it through
 * fromCodeOrDefault, so constant order fixes each code.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Image source types.
 */
public
enum ImageSourceType {
	
	CurrentScene,
	
	ImageFile,
	
	OtherSource;
	
	private static final ImageSourceType [] values = values();
	
	public static ImageSourceType fromCodeOrDefault(int code, ImageSourceType def) {
		return Accessors.getOrDefault(values, code, def);
	}
}
