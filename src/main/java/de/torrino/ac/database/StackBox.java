/*
 * Lays out stacked text, such as fractions, from one raw MText fragment. The constructor splits
 * the fragment at its first unescaped stack character into numerator, denominator, type and, for
 * '~', an alignment character, and expands the escapes in each part. layout positions the two text
 * boxes against each other according to the type and builds a bar line for '/' and '#'. It then
 * shifts everything to the start point and advances that point. getBounds, moveBy and collectRuns
 * combine both parts and the bar, so layout must run before bounds or runs are requested.
 */
package de.torrino.ac.database;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.awt.geom.Line2D;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collection;

import unnamed.EmptyIterators;
import unnamed.MutablePoint2Impl;
import unnamed.SameTypePair;
import unnamed.Point2;
import unnamed.VectorConstants;
import unnamed.Vector2;

/**
 * Box for stacked text, separated by '/', '#', '^' or '~'.
 */
class StackBox extends AbstractBox
{
	private final int verticalAlignment;
	/**
	 * Serves as the width given to each part's layout and as the unit for every vertical offset
	 * and bar size.
	 */
	private final double size;
	private final ProtoTextBox denominator;
	private final ProtoTextBox numerator;
	private ProtoText fractionBar; // only for types '/' and '#'
	private final TextTraits traits;
	private final char type; // '/' or '#' or '^' or '~'
	private final Vector2 advance;
	private final char alignmentChar; // only for type '~'

	
	StackBox(String text, TextTraits state, de.torrino.ac.fonts.FontCharset charset) throws DescriptionException
	{
		verticalAlignment = state.getVerticalAlignment();
		this.size = state.getSize();
		this.advance = MTextLayout.widthOffset(state);
		String[] parts = splitParts(text, charset);
		type = parts[2].charAt(0);
		numerator = new ProtoTextBox(new ProtoText(parts[0], state));
		denominator = new ProtoTextBox(new ProtoText(parts[1], state));
		if (parts.length == 4)
		{
			alignmentChar = parts[3].charAt(0);
		}
		else
			alignmentChar = 0;
		this.traits = new TextTraits(state);
	}

	/**
	 * Scans for the first '/', '#', '^' or '~' and skips the character after each backslash. For
	 * 1/2 the result is {1, 2, /}; in a\/b/c the escaped slash is passed over, giving numerator
	 * a/b after expansion and denominator c.
	 */
	static String[] splitParts(String s, de.torrino.ac.fonts.FontCharset charset) throws DescriptionException
	{
		char type = 0;
		int i = 0;
		for (; i < s.length() && type == 0; ++i)
		{
			switch (s.charAt(i))
			{
				case '/':
				case '#':
				case '^':
				case '~':
					type = s.charAt(i);
					break;
				case '\\':
					++i;
					break;
			}
		}
		// The loop increments once more after it finds the type, so this steps back; without it
		// the numerator would run one character too far.
		--i; // point at the stack character
		if (type == 0)
		{
			throw new DescriptionException("Not a valid description: " + s);
		}
		String num = s.substring(0, i);
		// For '~', the character right after it is the alignment character and the denominator
		// starts after that. For example, 12.5~.3.75 gives numerator 12.5, alignment '.' and
		// denominator 3.75. A '~' at the very end has no alignment character and is rejected.
		if (type == '~')
		{
			if (i == s.length() - 1)
				throw new DescriptionException("Not a valid description: " + s);
			String denom = s.substring(i + 2);
			char alignment = s.charAt(i + 1);
			return new String[] {
					expandEscapes(num, charset),
			        expandEscapes(denom, charset),
			        Character.toString(type),
			        Character.toString(alignment)
			};
		}
		else
		{
			String denom = s.substring(i + 1);
			return new String[] {
					expandEscapes(num, charset),
			        expandEscapes(denom, charset),
			        Character.toString(type)
			};
		}
	}

	/**
	 * Expand control sequences such as {@code %%c}.
	 * @param s a string description
	 * @return the expanded string.
	 */
	private static String expandEscapes(String s, de.torrino.ac.fonts.FontCharset charset)
	{
		int l = s.length();
		StringBuilder result = new StringBuilder(l);
		StringCharacterIterator i = new StringCharacterIterator(s);
		boolean escapeActive = false;
		for (char c = i.first(); c != CharacterIterator.DONE; c = i.next())
		{
			// After a backslash, stack and brace characters are kept literally. U or u reads a hex
			// character, M reads a Unicode escape, and anything else is warned about and kept with
			// its backslash. A backslash that ends the string is dropped.
			if (escapeActive)
			{
				switch (c)
				{
					case '\\':
					case '{':
					case '}':
					case '#':
					case '~':
					case '/':
					case '^':
						result.append(c);
						break;
					case 'U':
					case 'u':
						result.append(MTextLayout.readHexChar(i));
						break;
					case 'M':
						result.append(MTextLayout.readUnicodeEscape(i));
						break;
					default:
						Debug.warn("Unexpected control sequence \\%0 in stacked text %1", c, s);
						result.append('\\').append(c);
						break;
				}
				escapeActive = false;
			}
			else
			{
				switch (c)
				{
					case '\\':
						escapeActive = true;
						break;
					case '%':
						char d = i.next();
						if (d != '%') // only two consecutive % are special
						{
							result.append('%');
							// Steps back so that the character after a lone % is handled on the
							// next pass instead of being lost.
							i.previous();
						}
						else switch (d = i.next())
						{
							case 'd':
							case 'D':
								result.append('\u00b0');
								break;
							case 'p':
							case 'P':
								result.append('\u00b1');
								break;
							case 'c':
							case 'C':
								result.append('\u2205');
								break;
							case 'u':
							case 'U':
								Debug.warn("Underlining in stacked text: %0", s);
								result.append("%%U");
								break;
							case 'o':
							case 'O':
								Debug.warn("Underlining in stacked text: %0", s);
								result.append("%%O");
								break;
							case 'k':
							case 'K':
								Debug.warn("Underlining in stacked text: %0", s);
								result.append("%%K");
								break;
							case '%':
								result.append('%');
								break;
							default:
								// %% followed by a character code of up to three digits
								if (d >= '0' && d <= '9')
								{
									// Reads at most three digits: %%176 gives code 176 and stops
									// before a fourth digit. The code is cast to a byte and
									// decoded with the given charset.
									int cont = 3;
									char c1 = (char) (d - '0');
									d = i.next();
									while (d >= '0' && d <= '9' && --cont > 0)
									{
										c1 = (char) (c1 * 10 + (d - '0'));
										d = i.next();
									}
									result.append(de.torrino.ac.fonts.FontCharsets.decodeChar((byte) c1, charset));
									// The loop has already read one character past the number, so
									// this steps back to let the main loop handle it.
									i.previous();
									break;
								}
								Debug.warn("Unknown MTEXT escape %%%0 appearing in stacked text: %1", d, s);
								result.append("%%").append(d);
								break;
						}
						break;
					default:
						result.append(c);
				}
			}
		}
		return result.toString();
	}

	/**
	 * The proto text boxes are assumed to have been laid out already.
	 */
	@Override
	public Bounds2D getBounds(FlagSet<TextAnchor> anchorMask)
	{
		// Both parts are measured with IgnoreEmpty added to the caller's anchors. If only one part
		// has valid bounds, the result is a zero-height box spanning that part's x range, placed
		// at the denominator's top or the numerator's bottom. If neither part has valid bounds,
		// the result is EMPTY.
		FlagSet<TextAnchor> m2 = anchorMask.with(TextAnchor.IgnoreEmpty);
		Bounds2D bDenom = denominator.getBounds(m2);
		Bounds2D bNum = numerator.getBounds(m2);
		if (!bDenom.isValid() || !bNum.isValid())
		{
			if (!bDenom.isValid() && !bNum.isValid())
			{
				return Bounds2D.EMPTY;
			}
			double y;
			Bounds2D b;
			if (bDenom.isValid())
			{
				b = bDenom;
				y = bDenom.getMax().getY();
			}
			else
			{
				b = bNum;
				y = bNum.getMin().getY();
			}
			BoundingBox2D result = new BoundingBox2D();
			result.addPoint(b.getMin().getX(), y);
			result.addPoint(b.getMax().getX(), y);
			return result;
		}
		BoundingBox2D bbox = new BoundingBox2D();
		bbox.addShape(bDenom);
		bbox.addShape(bNum);
		return bbox;
	}

	@Override
	public void moveBy(double dx, double dy)
	{
		numerator.moveBy(dx, dy);
		denominator.moveBy(dx, dy);
		if (fractionBar != null)
			fractionBar.moveStart(dx, dy);
	}

	@Override
	public SameTypePair<Box> split(double maxWidth, boolean undoSlightWidthExcess)
	{
		// Always null, so a stack box offers no split point.
		return null;
	}

	@Override
	public Point2 getGlyph(char c)
	{
		return null;
	}

	@Override
	public void layout(MutablePoint2Impl startPoint, double maxWidth)
	{
		MutablePoint2Impl denomPoint = new MutablePoint2Impl();
		MutablePoint2Impl numPoint = new MutablePoint2Impl();
		// Both parts are laid out from the origin with the text size as width. numPoint and
		// denomPoint then hold their end points, which the '#' shift and the final advance use.
		denominator.layout(denomPoint, size);
		numerator.layout(numPoint, size);
		switch (type)
		{
			case '#':
				// '#' stacks diagonally: the denominator starts where the numerator ends and drops
				// 2/7 of the size, while the numerator rises 5/7.
				denominator.moveBy(numPoint.x, -2.0 / 7 * this.size);
				numerator.moveBy(0, 5.0 / 7 * this.size);
				break;
			case '/':
			case '^':
			case '~':
				// For size 42, the numerator rises 37 and the denominator drops 19.
				numerator.moveBy(0, 37.0 / 42 * this.size);
				denominator.moveBy(0, -19.0 / 42 * this.size);
				if (type == '~')
				{
					Point2 g1 = denominator.getGlyph(alignmentChar);
					Point2 g2 = numerator.getGlyph(alignmentChar);
					if (g1 != null && g2 != null)
					{
						// Moves the parts by half the glyph distance in opposite directions. If
						// the glyph sits at x 10 in the numerator and at x 4 in the denominator,
						// diff is 6 and both glyphs end up at x 7. Nothing moves when either part
						// lacks the glyph.
						double diff = g2.getX() - g1.getX();
						denominator.moveBy(diff / 2, 0);
						numerator.moveBy(-diff / 2, 0);
					}
				}
				break;
		}
		Point3DSink ibNum = new BoundingBox3D(numerator.getBounds(Box.DEFAULT_ANCHORS));
		Point3DSink ibDenom = new BoundingBox3D(denominator.getBounds(Box.DEFAULT_ANCHORS));
		switch (type)
		{
			case '#':
				// The slanted bar is centred at the mean of the numerator's end x and its advance,
				// and rises 2h over 2w; for size 7, h is 5 and w about 3.33, so the line climbs 10
				// over about 6.67.
				double cx = ibNum.isValid() ? 0.5 * (ibNum.getEnd().getX() + numPoint.getX()) : 0;
				double h = 5.0 / 7 * size;
				double w = h / 1.5;
				fractionBar = new ProtoText("", traits);
				fractionBar.addLine(new Line2D.Double(cx - w, 0, cx + w, 2 * h));
				break;
			case '^':
				fractionBar = null;
				break;
			case '/':
			{
				if (ibNum.isValid() && ibDenom.isValid())
				{
					// Shifts whichever part has the smaller midpoint to the right so that both
					// midpoints line up.
					double nx = ibNum.getMidpoint().getX();
					double dx = ibDenom.getMidpoint().getX();
					if (dx > nx)
					{
						numerator.moveBy(dx - nx, 0);
						ibNum.appendPoint(dx - nx, 0, 0);
					}
					else
					{
						denominator.moveBy(nx - dx, 0);
						ibDenom.appendPoint(nx - dx, 0, 0);
					}
				}
				// The horizontal bar at 5/7 of the size runs from x 0 to the farther end of the
				// two parts; if both parts are empty, no bar is made.
				if (ibNum.isValid() || ibDenom.isValid())
				{
					double end = ibNum.isValid() ? ibNum.getEnd().getX() : 0;
					end = ibDenom.isValid() ? Math.max(end, ibDenom.getEnd().getX()) : end;
					fractionBar = new ProtoText("", traits);
					double ys = 5.0 / 7 * size;
					fractionBar.addLine(new Line2D.Double(0, ys, end, ys));
				}
				break;
			}
			default:
				fractionBar = null;
				break;
		}
		// Computed from the old start point before moveBy uses it and setLocation overwrites it.
		// The advance is the larger of the two parts' end points plus the start x of their bounds.
		VectorConstants endPoint = new VectorConstants(startPoint.x + Math.max(numPoint.getX() + (ibNum.isValid() ? ibNum.getStart().getX() : 0.0), denomPoint.getX() + (ibDenom.isValid() ? ibDenom.getStart().getX() : 0.0)), startPoint.y);
		// The bar was built in local coordinates above, so it must exist before this call to move
		// along with both parts.
		moveBy(startPoint.x, startPoint.y);
		startPoint.setLocation(endPoint);
	}

	@Override
	public void collectRuns(Collection<ProtoText> t)
	{
		numerator.collectRuns(t);
		if (fractionBar != null)
		{
			t.add(fractionBar);
		}
		denominator.collectRuns(t);
	}

	@Override
	public Collection<Box> getChildren()
	{
		return EmptyIterators.asCollection(new Box[] { numerator, denominator });
	}

	@Override
	public String toString()
	{
		return "StackBox{" +
				"verticalAlignment=" + verticalAlignment +
				", size=" + size +
				", denominator=" + denominator +
				", numerator=" + numerator +
				", fractionBar=" + fractionBar +
				", traits=" + traits +
				", type=" + type +
				", advance=" + advance +
				", alignmentChar=" + alignmentChar +
				super.toString() +
		"} ";
	}

	@Override
	public int getKind()
	{
		return 1;
	}
}
