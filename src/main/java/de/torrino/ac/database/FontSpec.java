/*
 * Immutable font description that compares by value over all seven fields. fromXData reads a text
 * style's ACAD extended data and accepts only exactly two tags: a 1000 name followed by a 1071
 * flag word. Any other shape returns null. The private constructor then splits the flag word into
 * bold, italic, pitch, family and charset. toKey condenses only name, bold, italic and charset
 * into a string for hashing fonts, so specs that differ only in pitch, family or the symbol flag
 * share a key.
 */
package de.torrino.ac.database;

import java.util.Objects;

import unnamed.NamedTagGroup;
import unnamed.Tag;

/**
 * A nice font description. There are two parts in here: the style names
 * usually supported in AutoCAD drawings (these can also be obtained from {@link TextStyle}),
 * and decomposed font flags as specified in the DXF file.
 */
public final class FontSpec
{
	private final String name;
	private final boolean italic;
	private final boolean bold;
	private final boolean symbol;
	private final FontPitch pitch;
	private final FontFamily family;
	private final int charset;

	/**
	 * Bit 25 gives bold and bit 24 gives italic, while the parse methods decode the lower bytes;
	 * for flags 0x02000122 the result is bold, not italic, Variable pitch (low bits 2), Swiss
	 * family (0x20) and charset 1.
	 */
	private FontSpec(String fontName, int fontFlags)
	{
		this(fontName,
				(fontFlags & 0x02_00_00_00) != 0, // bold
				(fontFlags & 0x01_00_00_00) != 0, // italic
				(fontFlags & 0x03_00_00_00) != 0, // symbol
				parsePitch(fontFlags), // pitch
				parseFamily(fontFlags),  // family
				parseCharset(fontFlags) // charset
		);
	}

	public FontSpec(String name, boolean bold, boolean italic, boolean symbol, FontPitch pitch, FontFamily family, int charset)
	{
		this.name = name;
		this.bold = bold;
		this.italic = italic;
		this.symbol = symbol;
		this.pitch = pitch;
		this.family = family;
		this.charset = charset;
	}

	private static FontPitch parsePitch(int fontFlags)
	{
		// Only the two lowest bits count; the value 3, like 0, falls back to Default.
		switch (fontFlags & 0x00_00_00_03)
		{
			case 1: return FontPitch.Fixed;
			case 2: return FontPitch.Variable;
			default:
				return FontPitch.Default;
		}
	}

	private static FontFamily parseFamily(int fontFlags)
	{
		// Masks bits 4 to 7; 0 and any value from 0x60 up become DontCare.
		switch (fontFlags & 0x00_00_00_f0)
		{
			case 0x10: return FontFamily.Roman;
			case 0x20: return FontFamily.Swiss;
			case 0x30: return FontFamily.Modern;
			case 0x40: return FontFamily.Script;
			case 0x50: return FontFamily.Decorative;
			default: return FontFamily.DontCare;
		}
	}

	private static int parseCharset(int fontFlags)
	{
		// Takes bits 8 to 15, so the result always lies between 0 and 255.
		return (fontFlags & 0x00_00_ff_00) >> 8;
	}

	public String getName()
	{
		return name;
	}

	public boolean isBold()
	{
		return bold;
	}

	public boolean isItalic()
	{
		return italic;
	}

	public int getCharset()
	{
		return this.charset;
	}

	public boolean hasName()
	{
		return !this.name.isEmpty();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FontSpec fontSpec = (FontSpec) o;
		return bold == fontSpec.bold &&
				charset == fontSpec.charset &&
				italic == fontSpec.italic &&
				symbol == fontSpec.symbol &&
				family == fontSpec.family &&
				name.equals(fontSpec.name) &&
				pitch == fontSpec.pitch;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(name, italic, bold, symbol, pitch, family, charset);
	}

	/**
	 * Transforms this font spec into a hash key.
	 *
	 * @return the hash key for fonts
	 */
	public String toKey()
	{
		// Every nameless spec maps to the empty key; otherwise name Arial, bold, not italic and
		// charset 0 give Arial|b1|i0|c0.
		if (!hasName())
			return "";
		return String.format("%s|b%d|i%d|c%d", getName(), isBold() ? 1 : 0, isItalic() ? 1 : 0, getCharset());
	}

	public static FontSpec fromXData(TextStyle style)
	{
		final NamedTagGroup nodArchi = style.getXDataEntry("ACAD");
		if (nodArchi != null)
		{
			final Tag[] nodes = nodArchi.toTags(false);
			if (nodes.length == 2 && nodes[0].getCode() == 1000 && nodes[1].getCode() == 1071)
			{
				// font name and font flags
				final String fontName = nodes[0].getStringValue();
				final int fontFlags = nodes[1].getInt();
				return new FontSpec(fontName, fontFlags);
			}
		}
		return null;
	}
}
