/*
 * Font pitch codes matching the two low flag bits that FontSpec.parsePitch decodes.
 */
package de.torrino.ac.database;

public enum FontPitch
{
	Default(0),
	Fixed(1),
	Variable(2);
	
	public final int code;

	FontPitch(int code)
	{
		this.code = code;
	}
}
