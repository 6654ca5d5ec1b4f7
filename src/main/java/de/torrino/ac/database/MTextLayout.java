/*
 * Turns drawing text with inline formatting codes into positioned text runs (ProtoText) for
 * rendering, and also into plain strings. layoutText and layoutTable feed characters through the
 * private parseText, which keeps one mutable TextTraits as the current style. parseText collects
 * ordinary characters in a StringBuilder and flushes them into the current BoxGroup before each
 * style change, so pending text keeps the style it was typed in. Once parsing ends, the box tree
 * is laid out, split into columns where needed, shifted for its attachment and collected as runs.
 * stripFormatting, decodeEscapes and splitRuns reuse the same escape readers for simpler outputs,
 * and computeTransform places a finished run array in the drawing.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.MTextColumnContext;
import de.torrino.ac.fonts.FontFace;
import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Segment;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.awt.geom.Line2D;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.PrimitiveIterator;
import java.util.Stack;
import java.util.regex.Pattern;

import unnamed.Point3;
import unnamed.Vector2;
import unnamed.MutablePoint2Impl;
import unnamed.Vector3;
import unnamed.TransformFactory;
import unnamed.Transform;
import unnamed.VectorConstants;

/**
 * A class to lay out MTEXT strings into text runs for rendering.
 */
public class MTextLayout {
	/**
	 * Puts the font ascent at the current size on the x axis for vertical text and on the y axis
	 * otherwise; the three helpers below follow the same axis rule.
	 */
	static Vector2 ascentOffset(final TextTraits state) {
		final de.torrino.ac.fonts.FontFace f = state.getFont();
		return state.isVertical()
				? new unnamed.VectorConstants(f.getAscent(state.getSize()), 0)
				: new unnamed.VectorConstants(0, f.getAscent(state.getSize()));
	}

	/**
	 * Same axis choice as ascentOffset, but uses the font's maximum ascent and builds the vector
	 * with Vector2.of.
	 */
	static Vector2 ascentVector(final TextTraits state) {
		final de.torrino.ac.fonts.FontFace f = state.getFont();
		return state.isVertical()
				? unnamed.Vector2.of(f.getMaxAscent(state.getSize()), 0)
				: unnamed.Vector2.of(0, f.getMaxAscent(state.getSize()));
	}

	/**
	 * Font descent at the current size, on x for vertical text and on y otherwise.
	 */
	static Vector2 descentOffset(final TextTraits state) {
		final de.torrino.ac.fonts.FontFace f = state.getFont();
		return state.isVertical()
				? new unnamed.VectorConstants(f.getDescent(state.getSize()), 0)
				: new unnamed.VectorConstants(0, f.getDescent(state.getSize()));
	}

	/**
	 * Character width at the current size, placed on the same axis as the ascent and descent
	 * helpers.
	 */
	static Vector2 widthOffset(final TextTraits state) {
		final de.torrino.ac.fonts.FontFace f = state.getFont();
		return state.isVertical()
				? new unnamed.VectorConstants(f.getCharWidth(state.getSize()), 0)
				: new unnamed.VectorConstants(0, f.getCharWidth(state.getSize()));
	}

	/**
	 * Creates a bounding box from (0, 0) to (height, 0) for vertical text,
	 * or to (0, height) otherwise.
	 *
	 * @param state The text parameters
	 * @return a bounding box
	 */
	static de.torrino.geom.Bounds2D makeBaseline(final TextTraits state) {
		// The first point added is the origin, so the box spans exactly from (0, 0) to the size
		// point chosen below.
		final de.torrino.geom.BoundingBox2D r = new de.torrino.geom.BoundingBox2D();

		r.addPoint(new unnamed.MutablePoint2Impl());
		if (state.isVertical())
			r.addPoint(new unnamed.MutablePoint2Impl(state.getSize(), 0));
		else
			r.addPoint(new unnamed.MutablePoint2Impl(0, state.getSize()));
		return r;
	}

	/**
	 * Gives the box width, or 0 when the box is not valid, for example when no point was ever
	 * added.
	 */
	private static double lengthOrZero(final de.torrino.geom.Bounds2D bounds) {
		return bounds.isValid()
				? bounds.getWidth()
				: 0.;
	}

	/**
	 * Returns null when the style has no default font. Otherwise the order is fixed: build the
	 * initial style, parse the whole string into the box tree, lay the tree out, then split it
	 * into columns and apply the attachment offsets.
	 */
	public static ProtoText[] layoutText(final DimensionEntity mtext,
									   final de.torrino.ac.fonts.FontSet font_set) {
		final TextStyle  textStyle = mtext.getTextStyle();
		final de.torrino.ac.fonts.FontFace font = textStyle.getDefaultFont();
		if (font == null) return null;
		boolean vertical = false;
		// Any drawing direction other than the three handled here leaves the text horizontal.
		switch (mtext.getDrawingDirection()) {
			case LeftToRight:
				vertical = false;
				break;
			case TopToBottom:
				vertical = true;
				break;
			case ByStyle:
				vertical = textStyle.isVertical();
				break;
		}
		final TextTraits initial_text_state = new TextTraits(font, mtext.getTextHeight(), mtext.getColor());
		initial_text_state.setVertical(vertical);
		initial_text_state.setAspectRatio(textStyle.getWidthFactor());

        // With a column context the wrap width is the width of one column. Without one it is the
        // reference rectangle width. The assert records that columns are only expected for
        // horizontal text.
        final MTextColumnContext mTextColumnContext = mtext.getContext();
        final double width;
        if (mTextColumnContext != null) {
			assert !vertical;	// columns only in horizontal layout
			width = mTextColumnContext.getWidth();
		} else {
        	width = mtext.getReferenceRectangleWidth();
		}
		final TextAttachment attachment = mtext.getAttachmentPosition();
		final ParagraphFormat   paragraph_format =
				new ParagraphFormat(
						width,
						attachment.getHorizontalAlignment(),
						initial_text_state.getSize());

		// The parse starts by writing into l, which is the first child of r. The RunCollector
		// holds both, and each paragraph break hands parseText the group it continues in.
		final BoxGroup r = new BoxGroup(!vertical, false, initial_text_state);
		final LayoutContext l = new LayoutContext(paragraph_format, initial_text_state, mtext);
		r.addBox(l);
		final RunCollector line_builder = new RunCollector(r, l);
		parseText(l,
				new StringCharacterIterator(mtext.getTextValue()),
				mtext,
				initial_text_state,
				font,
				line_builder,
				font_set);
		// Layout starts at the origin. Every offset applied later is relative to this first pass.
		r.layout(new unnamed.MutablePoint2Impl(0.,0.), mtext.getTextHeight());
		de.torrino.util.FlagSet bounds_flags = ProtoText.ALL_FLAGS;
		// Centered text measures its bounds with START_END_FLAGS, so the all-anchor extent does
		// not skew the centring.
		if (attachment.getHorizontalAlignment() == CenterMode.Center) {
			bounds_flags = ProtoText.START_END_FLAGS;
		}
		de.torrino.geom.Bounds2D bounds = r.getBounds(bounds_flags);
		final Collection<ProtoText> total_rv = new LinkedList<>();
		// Columns are built only when the laid-out bounds are valid and the context asks for more
		// than one column. Otherwise the whole tree stays as one block.
		if (bounds.isValid() && mTextColumnContext != null && mTextColumnContext.getColumnCount() > 1) {
			final double gutter_width = mTextColumnContext.computeGutter(mtext);
			final double column_width = mTextColumnContext.getWidth();
			// Each column starts one step to the right of the one before. A column width of 50
			// with a gutter of 5 puts columns at x = 0, 55, 110.
			final double step = column_width + gutter_width;
			final PrimitiveIterator.OfDouble heights;
			// Supplies one height limit per column. Once the sequence runs out, the limit becomes
			// Double.MAX_VALUE, so every remaining run falls into the last column.
			heights = mTextColumnContext.computeHeights(mtext, bounds.getHeight()).doubleIterator();
			assert heights.hasNext();
			double height_limit = heights.next();
			final List<Collection<GlyphRun>> all_columns = new ArrayList<>(mTextColumnContext.getColumnCount());
			final de.torrino.geom.BoundingBox2D parial_column_bounds = new de.torrino.geom.BoundingBox2D();
			Collection<GlyphRun> runs = new LinkedList<>();
			all_columns.add(runs);
			// Walks the grandchildren of r and casts each one to GlyphRun, so r's children must
			// hold only glyph runs at this stage.
			for (Box b : r.getChildren()) {
				for (Box c : b.getChildren()) {
					final GlyphRun glyph_run = (GlyphRun) c;
					parial_column_bounds.addShape(glyph_run.getBounds(ProtoText.START_FLAGS));
					// A new column starts when adding this run pushes the column's height past the
					// limit, but never while the current column is empty. A single run taller than
					// the limit therefore still gets a column of its own. The tracked bounds then
					// restart from this run alone.
					if (!runs.isEmpty() && parial_column_bounds.isValid() && parial_column_bounds.getHeight() > height_limit) {
						parial_column_bounds.clear();
						parial_column_bounds.addShape(glyph_run.getBounds(ProtoText.START_FLAGS));
						runs = new LinkedList<>();
						all_columns.add(runs);
						if (heights.hasNext()) {
							height_limit = heights.next();
						} else {
							height_limit = Double.MAX_VALUE;
						}
					}
					runs.add(glyph_run);
				}
			}
			// Reversed flow only changes the order of the column lists, so the first list gets the
			// leftmost x offset.
			if (mTextColumnContext.isFlowReversed()) {
				Collections.reverse(all_columns);
			}

			de.torrino.geom.BoundingBox2D output_bounds = new de.torrino.geom.BoundingBox2D();
			double xoffset = 0;
			// Each column moves right by its x offset and vertically by the attachment offset of
			// its own bounds. A column without valid bounds is not moved, but it still uses up one
			// step.
			for (Collection<GlyphRun> column : all_columns) {
				final de.torrino.geom.BoundingBox2D current_bounds = new de.torrino.geom.BoundingBox2D();
				column.forEach(q -> current_bounds.addShape(q.getBounds(ProtoText.START_FLAGS)));
				if (current_bounds.isValid()) {
					final double xoffset1 = xoffset;
					final double yoffset = attachment.verticalOffset(current_bounds);
					column.forEach(q -> q.moveBy(xoffset1, yoffset));
					current_bounds.translate(xoffset1, yoffset);
					output_bounds.addShape(current_bounds);
				}
				xoffset += step;
			}
			// From here on, the attachment offset is worked out from the combined bounds of the
			// moved columns instead of the single block.
			bounds = output_bounds;
		}

		// The horizontal offset always comes from the reference rectangle width, even when columns
		// were used. Each direct child of r is moved as a whole.
		final double x_off = attachment.horizontalOffset(mtext.getReferenceRectangleWidth());
		final double y_off = attachment.verticalOffset(bounds);
		if (x_off != 0 || y_off != 0) {
			for (final Box i : r.getChildren())
				i.moveBy(x_off, y_off);
		}
		r.collectRuns(total_rv);
		return total_rv.toArray(EMPTY_RUNS);
	}

	/**
	 * Character loop for the formatting language. A backslash sets escaped, so the next character
	 * selects a code. A '%' starts a %% code. Braces save and restore the style. Any other
	 * character joins current_run. Every branch that changes text_state calls line_group.flush
	 * first, so the pending characters are emitted with the old style. line_group is reassigned on
	 * each paragraph break.
	 */
	private static void parseText(BoxGroup line_group,
									 final StringCharacterIterator text,
									 final TextEnvironment editor,
									 TextTraits text_state,
									 final de.torrino.ac.fonts.FontFace initial_font,
									 final FormatHandler line_builder,
									 final de.torrino.ac.fonts.FontSet font_set) {
		final de.torrino.ac.fonts.FontCharset font_charset = editor.getDrawing().getCodePage().getCharset();
		// The stack starts with the live state object itself. A '{' pushes a copy of the state
		// taken at that moment, and the live object keeps changing; the matching '}' swaps the
		// copy back in.
		final Stack<TextTraits> style_stack = new Stack<>();
		style_stack.push(text_state);
		boolean escaped = false;
		final StringBuilder current_run = new StringBuilder();
		for (char C = text.first(); C != StringCharacterIterator.DONE; C = text.next()) {
			if (escaped) {
				escaped = false;

				switch (C) {
					case 'A':
						// alignment
						final String align =
								readChars(text, "012456789");
						// readChars returns null when the first character is not allowed. The
						// escape is then dropped with only its letter consumed. An empty value, as
						// in "\A;", means alignment 0.
						if (align == null) break;
						final int align_no = align.isEmpty() ? 0:Integer.parseInt(align);
						if (align_no != text_state.getVerticalAlignment()) {
							line_group.flush(text_state, current_run);
							text_state.setVerticalAlignment(align_no);
						}

						break;
					case 'C':
						// color (AutoCAD color index)
						final String color_code = readChars(text, "-+0123456789");
						if (color_code == null) break;
						// An empty colour code falls back to index 256.
						applyColorIndex(color_code.isEmpty() ? "256":color_code, text_state, line_group, current_run);
						break;
					case 'F':	// \F fontname|b0|i0|cCharSet|pPitchAndFamily;
					case 'f':
						// Font fields are read up to ';' with no character filter and straight
						// across backslashes.
						final String field_desc =
								readField(text, null, false);
						if (field_desc == null) break;
						de.torrino.ac.fonts.FontFace font;
						if (field_desc.isEmpty()) {
							font = initial_font;
						} else {
							// Splits the field on '|'. The first part is the font name. 'b' and
							// 'i' modifiers stay in the descriptor, 'c' and 'p' are dropped with a
							// warning, and unknown ones are warned about but kept. "Sans|b1|i0|c0"
							// becomes "Sans|b1|i0".
							final String new_font_desc[] = barPattern.split(field_desc);
							final StringBuilder font_descriptor_builder =
									new StringBuilder(new_font_desc[0]);
							for (int i = 1; i < new_font_desc.length; ++i) {
								if (!new_font_desc[i].isEmpty()) {
									switch (new_font_desc[i].charAt(0)) {
										case 'c':
											Debug.warn("MTEXT codepage setting ignored: %0", new_font_desc[i]);
											continue;
										case 'b': case 'i':
										break;
										case 'p':
											Debug.warn("MTEXT pitch and family ignored: %0", new_font_desc[i]);
											continue;
										default:
											Debug.warn("MTEXT: Unknown font modifier: %0", new_font_desc[i]);
									}
									font_descriptor_builder.append("|").append(new_font_desc[i]);
								}
							}
							// If the descriptor finds no font, the text keeps the initial font,
							// just as an empty field such as "\F;" resets to it.
							font = editor.getDrawing().findFont(
									font_descriptor_builder.toString(),
									font_set);
							if (font == null) {
								font = initial_font;
							}
						}
						if (!font.equals(text_state.getFont())) {
							line_group.flush(text_state, current_run);
							text_state.setFont(font);
						}
						break;
					case 'H':	// text height
						final String new_height =
								readChars(text, "-0123456789.xX");
						if (new_height == null) break;
						// Digits, '.', '-' and a trailing x are read here; applyHeight decides
						// whether the value is absolute or relative.
						applyHeight(new_height, text_state, line_group, current_run);
						break;
					case 'K':	// strike through selection on
						if (!text_state.isStrikethrough()) {
							line_group.flush(text_state, current_run);
							text_state.setStrikethrough(true);
						}
						break;
					case 'L':	// underline selection on
						if (!text_state.isUnderline()) {
							line_group.flush(text_state, current_run);
							text_state.setUnderline(true);
						}
						break;
					case 'M':	// code by "\M" and 5 hex digits
						// Appends one or two chars, since readUnicodeEscape produces a surrogate
						// pair for code points above 0xFFFF.
						current_run.append(readUnicodeEscape(text));
						break;
					// "\N" is consumed and produces no text and no style change.
					case 'N':
						break;
					case 'O':	// overline selection on
						if (!text_state.isOverline()) {
							line_group.flush(text_state, current_run);
							text_state.setOverline(true);
						}
						break;
					case 'P':	// paragraph break
						// Every later flush goes into the group returned for the new paragraph,
						// not the one parsing started with.
						line_group = line_builder.breakLine(text_state, current_run, editor);
						break;
					case 'Q':	// change oblique angle
						final String new_angle_desc =
								readChars(text, "-0123456789.");
						if (new_angle_desc == null) break;
						final de.torrino.geom.Angle new_angle;
						new_angle = new_angle_desc.isEmpty() ? de.torrino.geom.Angle.ZERO_DEGREES
								: de.torrino.geom.Angle.ofDegrees(parseNumber(new_angle_desc));
						if (!new_angle.equals(text_state.getSlantAngle())) {
							line_group.flush(text_state, current_run);
							text_state.setSlantAngle(new_angle);
						}
						break;
					case 'S':	// fractions, super- and sub-scripts
						// Flushes before reading, so the stacked box comes after the text that
						// precedes it.
						line_group.flush(text_state, current_run);
						final String scripts = readField(text, null, false);
						if (scripts == null) break;
						try {
							final StackBox factory = new StackBox(scripts, text_state, font_charset);
							line_group.addBox(text_state, factory);
						} catch (DescriptionException ex) {
							Debug.error(ex);
							// If the stack description is rejected, "\S" and the field text are
							// kept as literal text. The ';' that ended the field is not put back.
							current_run.append("\\S").append(scripts);
						}
						break;
					case 'T':	// tracking factor
						final String new_factor = readChars(text, "-0123456789.xX");
						if (new_factor == null) break;
						final double factor;
						// A trailing x scales the current spacing: 1.5 with "\T2x;" gives 3.0. A
						// plain number is taken as the new value, and an empty one means 1.0.
						if (new_factor.toLowerCase().endsWith("x")) {
							factor = text_state.getCharSpacing() * parseNumber(new_factor.substring(0, new_factor.length() - 1));
						} else if (!new_factor.isEmpty()) {
							factor = parseNumber(new_factor);
						} else {
							factor = 1.0;
						}
						if (factor != text_state.getCharSpacing()) {
							line_group.flush(text_state, current_run);
							text_state.setCharSpacing(factor);
						}
						break;
					case 'U':	// + unicode (leading 'U' case-insensitive)
					case 'u':
						current_run.append(readHexChar(text));
						break;
					case 'W':	// character width
						String new_width = readChars(text, "-0123456789.xX");
						if (new_width == null) break;
						boolean abs = false;
						// A trailing x sets abs and makes the number a multiple of the current
						// ratio: 0.8 with "\W1.5x;" gives 1.2. Without x the number is used as is,
						// and an empty value means 1.0.
						if (new_width.toLowerCase().endsWith("x")) {
							new_width = new_width.substring(0, new_width.length()-1);
							abs = true;
						}
						final double width;

						if (new_width.isEmpty()) {
							width = 1.0;
						} else {
							width = parseNumber(new_width);
						}
						final double new_width_value;
						if (abs) {
							new_width_value = width * text_state.getAspectRatio();
						} else {
							new_width_value = width;
						}
						if (new_width_value != text_state.getAspectRatio()) {
							// Ratios below 0.2 or above 5 are logged and ignored, and the current
							// ratio stays in force.
							if (new_width_value < .2 || new_width_value > 5.) {
								Debug.error("Ignoring aspect ratio of " + new_width_value);
							} else {
								line_group.flush(text_state, current_run);
								text_state.setAspectRatio(new_width_value);
							}
						}
						break;
					// These four characters after a backslash become literal text instead of
					// acting as codes.
					case '\\':
					case '{':
					case '}':
					case '^':
						current_run.append(C);
						break;
					case 'c':	// true color
						final String color = readChars(text, "-+0123456789");
						// A true colour with no digits is ignored. Unlike "\C", there is no
						// default value.
						if (color == null || color.isEmpty()) break;
						applyTrueColor(color, text_state, line_group, current_run);
						break;
					case 'k':	// end of strike through
						if (text_state.isStrikethrough()) {
							line_group.flush(text_state, current_run);
							text_state.setStrikethrough(false);
						}
						break;
					case 'l':	// end of underline
						if (text_state.isUnderline()) {
							line_group.flush(text_state, current_run);
							text_state.setUnderline(false);
						}
						break;
					case 'o':	// end of overline
						if (text_state.isOverline()) {
							line_group.flush(text_state, current_run);
							text_state.setOverline(false);
						}
						break;
					case 'p':	// paragraph format control, format word followed by semicolon
						// The paragraph format word runs up to ';' or up to the next backslash,
						// and it is applied with the entity's text height.
						final String pformat = readToken(text);
						if (pformat == null) break;
						line_builder.addParagraphFormat(pformat, editor.getTextHeight());
						break;
					// Nbsp
					case '~':
						current_run.append('\u00A0');
					break;

					// An unknown selector stays in the output as a backslash plus the letter, so
					// nothing is lost.
					default:
						Debug.warn("Unknown escape selector for MTEXT escape: \\" + C);
						current_run.append("\\").append(C);
						break;
				}
			} else if (C == '%') {
				// A single '%' is kept. The iterator then steps back, so the character after it is
				// read again by the main loop.
				if (text.next() != '%') {
					current_run.append('%');
					text.previous();
				} else {
					// %%
					char symbol = text.next();
					switch (symbol) {
						// %%c, %%p and %%d become U+2205, the plus-minus sign and the degree sign;
						// "%%%" gives one '%'.
						case 'C': case 'c':	current_run.append('\u2205');	break;
						case 'P': case 'p':	current_run.append('\u00B1');	break;
						case 'D': case 'd': current_run.append('\u00B0');	break;
						case '%':			current_run.append('%');		break;
						// The %% toggles flip an attribute, unlike the backslash codes, which only
						// turn it on or off.
						case 'K': case 'k':
							line_group.flush(text_state, current_run);
							text_state.setStrikethrough(!text_state.isStrikethrough());
							break;
						case 'O': case 'o':
							line_group.flush(text_state, current_run);
							text_state.setOverline(!text_state.isOverline());
							break;
						case 'U': case 'u':
							line_group.flush(text_state, current_run);
							text_state.setUnderline(!text_state.isUnderline());
							break;
						default:
							// Reads at most three digits: "%%1234" decodes 123 and leaves '4' as
							// text. An unknown non-digit code character drops the "%%" and leaves
							// that character to be read as ordinary text.
							if (symbol >= '0' && symbol <= '9') {
								int limit = 3;
								char number = (char) (symbol - '0');
								symbol = text.next();
								while (symbol >= '0' && symbol <= '9' && --limit > 0) {
									number *= 10;
									number += symbol - '0';
									symbol = text.next();
								}
								current_run.append(de.torrino.ac.fonts.FontCharsets.decodeChar((byte) number,
										editor.getDrawing().getCodePage().getCharset()));
							}
							// the character would not advance
							text.previous();
							break;
					}
				}
			} else {
				// not escaped
				switch (C) {
					case '\\':
						escaped = true;
						break;
					case '{':
						// Saves the current style so the matching '}' can restore it.
						style_stack.push(new TextTraits(text_state));
						break;
					case '}':
						// The first '}' that is not matched by a '{' pops the initial live object
						// and keeps the current attributes. Only after the stack is empty does '}'
						// become literal text.
						if (!style_stack.isEmpty()) {
							line_group.flush(text_state, current_run);
							text_state = style_stack.pop();
						} else {
							current_run.append('}');
						}
						break;
					case '\n':
						// A newline ends the pending run and hands the state to addTrailingText. A
						// tab does the same through addLeadingText.
						line_group.flush(text_state, current_run);
						line_builder.addTrailingText(text_state);
						break;
					case '\t':
						line_group.flush(text_state, current_run);
						line_builder.addLeadingText(text_state);
						break;
					case '\r':
						// ignored
						break;
					default:
						current_run.append(C);
						break;
				}
			}
		}
		// Emits whatever is still pending in the state that applies at the end, even inside an
		// unclosed brace, and then closes the last line.
		line_group.flush(text_state, current_run);
		line_builder.endLine();
	}

	/**
	 * Reads a character code given by five hex digits (or four, if five
	 * digits do not form a number), optionally preceded by '+',
	 * and produces a string with its character value.
	 * @param text the text positioned before the character code
	 * @return the string with the converted character, or "?" in case of errors
	 */
	static String readUnicodeEscape(final StringCharacterIterator text) {
		final StringBuilder number = new StringBuilder(5);
		// An optional '+' in front of the digits is skipped.
		char c = text.next();
		if (c == '+') {
			number.append(text.next());
		} else {
			number.append(c);
		}
		number.append(text.next());
		number.append(text.next());
		number.append(text.next());
		number.append(text.next());
		// Tries five hex digits first. If they do not parse, the fifth character is dropped and
		// the iterator steps back so that character is read again. If the text runs out, the DONE
		// char U+FFFF joins the buffer like any other character and makes the parse fail.
		try {
			int line;
			try {
				line = Integer.parseInt(number.toString(), 16);
			} catch (NumberFormatException ex) {
				number.setLength(4);
				text.previous();
				line = Integer.parseInt(number.toString(), 16);
			}
			number.setLength(0);
			// Code points above 0xFFFF become a surrogate pair: 0x1F600 gives lx 0xF600, then
			// 0xD83D and 0xDE00.
			if (line > 0xffff) {
				final int lx = line - 0x10000;
				number.append((char) ((lx >>> 10) + 0xd800)).
						append((char) ((lx & 0x3ff) + 0xdc00));
			} else {
				number.append((char) line);
			}
			return number.toString();
		} catch (NumberFormatException ex) {
			Debug.error(ex);
			return "?";
		}
	}

	/**
	 * Reads exactly four characters after an optional '+' and parses them as one hex char; "+00B0"
	 * gives the degree sign. Any parse failure is logged and gives '?'.
	 */
	static char readHexChar(final StringCharacterIterator text) {
		final StringBuilder number = new StringBuilder(4);
		char c = text.next();
		if (c == '+') {
			number.append(text.next());
		} else {
			number.append(c);
		}
		number.append(text.next());
		number.append(text.next());
		number.append(text.next());
		try {
			return (char) Integer.parseInt(number.toString(), 16);
		} catch (NumberFormatException ex) {
			Debug.error(ex);
			return '?';
		}
	}

	/**
	 * An empty string counts as 0. Any other text goes to Double.parseDouble, which throws on
	 * malformed input such as "1.2.3".
	 */
	static double parseNumber(final String new_height)
	{
		if (new_height.isEmpty())
			return 0;
		else
			return Double.parseDouble(new_height);
	}

	/**
	 * Reads any characters up to ';', the end of the text, or just before the next backslash.
	 */
	private static String readToken(final StringCharacterIterator text)
	{
		return readField(text, null, true);
	}

	/**
	 * Like readToken, but stops at the first character outside chars and returns null if that is
	 * the very first one.
	 */
	private static String readChars(final StringCharacterIterator text, final String chars)
	{
		return readField(text, chars, true);
	}

	/**
	 * The terminating ';' is consumed and not returned. A backslash stops the read only when
	 * break_at_escape is set, and it is left for the caller's loop. A rejected character is pushed
	 * back. Reading "12px;" with a digit set returns "12" and leaves the iterator before 'p'.
	 */
	private static String readField(final StringCharacterIterator text, final String valid_chars, final boolean break_at_escape)
	{
		StringBuilder haystack = new StringBuilder();
		char c;

		while ((c = text.next()) != StringCharacterIterator.DONE && c != ';') {
			if (break_at_escape && c == '\\') {
				text.previous();
				break;
			}
			if (valid_chars == null) {
				haystack.append(c);
			} else {
				if (valid_chars.indexOf(c) >= 0) {
					haystack.append(c);
				} else {
					text.previous();
					if (haystack.length() == 0) {
						haystack = null;
					}
					break;
				}
			}
		}

		return haystack == null ? null : haystack.toString();
	}

	static private void applyColorIndex(final String string,
			final TextTraits text_state,
			final BoxGroup line_group,
			final StringBuilder current_run)
	{
		// Indexes outside 0..256 are clamped to 256, so "\C300;" gives index 256.
		short index = Short.parseShort(string);
		if (index < 0 || index > 256) index = 256;
		final EntityColor new_color = EntityColor.ofIndex(index);
		if (!new_color.equals(text_state.getColor())) {
			line_group.flush(text_state, current_run);
			text_state.setColor(new_color);
		}
	}
	static private void applyTrueColor(final String string,
			final TextTraits text_state,
			final BoxGroup line_group,
			final StringBuilder current_run)
	{
		// The number is read as a long and cut to an int. A colour shortcut is tried first;
		// failing that, an alpha byte of 0xff is OR-ed in and the value is used as a raw true
		// colour.
		final long true_color = Long.parseLong(string);
		EntityColor new_color = EntityColor.fromShortcut((int) true_color);
		if (new_color == null) {
			new_color = EntityColor.ofTrueColorRaw(0xff000000 | (int) true_color);
		}
		if (!new_color.equals(text_state.getColor())) {
			line_group.flush(text_state, current_run);
			text_state.setColor(new_color);
		}
	}

	static private void applyHeight(final String new_height_desc,
			final TextTraits text_state,
			final BoxGroup line_group,
			final StringBuilder current_run)
	{
		boolean rel = false;
		// A trailing x or X marks the value as a multiple of the current size.
		final char modifier = new_height_desc.isEmpty() ? 0:new_height_desc.charAt(new_height_desc.length() - 1);
		final String new_height_value;
		switch (modifier) {
			case 'x': case 'X':
				new_height_value = new_height_desc.substring(0, new_height_desc.length()-1);
				rel = true;
				break;
			default:
				new_height_value = new_height_desc;
		}
		// An empty number, including a bare "x", leaves the size unchanged.
		if (new_height_value.isEmpty())
			// no height desc given: no height change (but the "x"!)
			return;
		double new_height = parseNumber(new_height_value);
		if (rel) {
			// A relative height scales the current size: 2.5 with "\H2x;" gives 5.0.
			new_height *= text_state.getSize();
		}
		if (new_height != text_state.getSize()) {
			line_group.flush(text_state, current_run);
			text_state.setSize(new_height);
		}
	}

	/**
	 * Lays out a grid of cell strings row by row. Every cell gets its own fresh style at the scale
	 * height, so no style carries over from one cell to the next. Each row that has visible text
	 * gets a frame run of border lines. Returns null when the style has no default font.
	 */
	public static ProtoText[] layoutTable(final Tolerance tolerance,
										final de.torrino.ac.fonts.FontSet font_set) {
		final Document d = tolerance.getDocument();
		final String[][] table = tolerance.getTableText();
		final DimStyle  s = tolerance.getDimensionStyle();
		final de.torrino.ac.fonts.FontFace font = tolerance.getTextStyle().getDefaultFont();
		if (font == null) return null;
		final double scale = s.getScale(d);
		final Collection<ProtoText> rv = new LinkedList<>();
		final TextEnvironment feed_editor = new SimpleTextEnvironment(d, scale);
		// The margin on each side of a cell is a quarter of the scale: scale 2 gives 0.5 before
		// and after each cell.
		final double tab_size = 0.25 * scale;
		final MutablePoint2Impl cursor = new MutablePoint2Impl(0,0);
		for (final String[] row : table) {
			final double[] column_boundaries = new double[row.length+1];
			column_boundaries[0] = cursor.x;
			final Collection<ProtoText> runs = new LinkedList<>();
			for (int i = 0; i < row.length; ++i) {
				final TextTraits text_state =
						new TextTraits(font, scale, tolerance.getColor());
				final BoxGroup box_group = new BoxGroup(true, false, text_state);
				final TableRunSink line_builder =
						new TableRunSink(box_group);

				parseText(box_group,
						new StringCharacterIterator(row[i]),
						feed_editor,
						text_state,
						font,
						line_builder,
						font_set);
				cursor.x += tab_size;
				box_group.layout(cursor, scale);
				cursor.x += tab_size;
				// A cell's right boundary is cursor.x after the trailing margin.
				// column_boundaries[0] is the row start, so the array holds one more entry than
				// the row has cells.
				column_boundaries[i+1] = cursor.x;

				box_group.collectRuns(runs);
			}
			final de.torrino.geom.BoundingBox3D lbounds = new de.torrino.geom.BoundingBox3D();
			for (final ProtoText run : runs) {
				lbounds.add(run.getOutline(ProtoText.ALL_FLAGS));
				rv.add(run);
			}
			// A row whose runs have no valid outline gets no vertical centring and no frame.
			if (lbounds.isValid()) {
				// Shifts the row's runs so that their vertical midpoint lies on cursor.y.
				final unnamed.VectorConstants offset = new unnamed.VectorConstants(0, cursor.y - lbounds.getMidpoint().getY());
				for (final ProtoText run : runs)
					run.moveStart(offset.x, offset.y);
				final ProtoText drawing = new ProtoText("", new TextTraits(font, scale, tolerance.getColor()));
				drawing.setPosition(0, cursor.y);
				// The frame reaches one scale above and below the row line. The next row sits 2 *
				// scale lower, so frames stack edge to edge.
				final double y_top = scale, y_bottom = -scale;
				drawing.addLine(new Line2D.Double(column_boundaries[0], y_top, column_boundaries[column_boundaries.length-1], y_top));
				drawing.addLine(new Line2D.Double(column_boundaries[0], y_bottom, column_boundaries[column_boundaries.length-1], y_bottom));
				// Draws one vertical border at every boundary, including the first and the last.
				for (final double x : column_boundaries)
					drawing.addLine(new Line2D.Double(x, y_bottom, x, y_top));
				rv.add(drawing);
			}
			cursor.x = 0;
			cursor.y -= 2 * scale;
		}
		return rv.toArray(EMPTY_RUNS);
	}

	/**
	 * Precompiled pattern for a literal '|', which separates the parts of a font field.
	 */
	private static final Pattern barPattern = Pattern.compile("\\|");

	public static String stripFormatting(final CodePage locale, final String raw_text) {
		final StringBuilder rv = new StringBuilder();
		final StringCharacterIterator text =
				new StringCharacterIterator(raw_text);

		boolean escaped = false, caret = false;
		for (char C = text.first(); C != StringCharacterIterator.DONE; C = text.next()) {
			if (escaped) {
				escaped = false;
				switch (C) {
					case 'A':
						readChars(text, "012456789");
						break;
					case 'C':
						// Only digits are read here, while parseText also accepts '-' and '+' for
						// colour indexes.
						readChars(text, "0123456789");
						break;
					case 'P':
						rv.append(' ');
						break;
					case 'M':	// code by "\M" and 5 hex digits
						rv.append(readUnicodeEscape(text));
						break;
					case 'U':	// + unicode (leading 'U' case-insensitive)
					case 'u':
						rv.append(readHexChar(text));
						break;
					case '~':
						rv.append('\u00A0');
						break;
					case 'f': case 'F':
						readField(text, null, false);
						break;
					case 'H':
					case 'Q':
					case 'T':
					case 'W':
						readChars(text, "-0123456789.xX");
						break;
					case 'S':
						// The stack field stops at the next backslash here, unlike in parseText.
						// It is output as its first part followed by its second, or left raw if it
						// cannot be split.
						final String spec = readToken(text);
						try {
							final String[] top_bottom = StackBox.splitParts(spec, locale.getCharset());
							rv.append(top_bottom[0]);
							rv.append(top_bottom[1]);
						} catch (DescriptionException ex) {
							rv.append(spec);
						}
						break;
					case 'K': case 'O': case 'L':
					case 'k': case 'o': case 'l':
						break;
					case 'p':
						readToken(text);
						break;
					case '\\':
					case '^':
					case '{':
					case '}':
						rv.append(C);
						break;
					default:
						Debug.warn("Unknown escape selector for MTEXT escape: \\" + C);
						rv.append("\\").append(C);
						break;
				}
			} else if (C == '%') {
				if (text.next() != '%') {
					rv.append('%');
					text.previous();
				} else {
					// %%
					char symbol = text.next();
					switch (symbol) {
						case 'C': case 'c':	rv.append('\u2205');	break;
						case 'P': case 'p':	rv.append('\u00B1');	break;
						case 'D': case 'd': rv.append('\u00B0');	break;
						case '%':			rv.append('%');			break;
						// attributes are ignored here
						case 'U': case 'O': case 'K':
						case 'u': case 'o': case 'k':
							break;
						default:
							if (symbol >= '0' && symbol <= '9') {
								int limit = 3;
								char number = (char) (symbol - '0');
								symbol = text.next();
								while (symbol >= '0' && symbol <= '9' && --limit > 0) {
									number *= 10;
									number += symbol - '0';
									symbol = text.next();
								}
								rv.append(de.torrino.ac.fonts.FontCharsets.decodeChar((byte) number, locale.getCharset()));
							}
							// the character would not advance
							text.previous();
							break;
					}
				}
			} else if (caret) {
				caret = false;
				switch (C) {
					case 'I':
						rv.append(' ');
						break;
					case 'J':
						rv.append(' ');
						break;
					default:
						Debug.warn("Unexpected sequence '^%0' in MTEXT", Character.toString(C));
						rv.append('^').append(C);
				}
			} else {
				switch (C) {
					case '\\':
						escaped = true;
						break;
					case '^':
						caret = true;
						break;
					case '{':
					case '}':
						break;
					default:
						rv.append(C);
				}
			}
		}
		return rv.toString();
	}

	/**
	 * Decodes only "%%" codes and the \U, \M and \\ escapes. Every other backslash is kept, and
	 * the character after it is read again as ordinary text. Attribute toggles are dropped, and
	 * numeric codes that do not decode become '?'.
	 */
	public static String decodeEscapes(final CharSource locale, final String raw_text) {
		final StringBuilder current_run = new StringBuilder(raw_text.length());
		final StringCharacterIterator text =
				new StringCharacterIterator(raw_text);

		for (char C = text.first(); C != StringCharacterIterator.DONE; C = text.next()) {
			if (C == '%') {
				if (text.next() != '%') {
					current_run.append('%');
					text.previous();
				} else {
					// %%
					char symbol = text.next();
					switch (symbol) {
						case 'C': case 'c':	current_run.append('\u2205');	break;
						case 'P': case 'p':	current_run.append('\u00B1');	break;
						case 'D': case 'd': current_run.append('\u00B0');	break;
						case '%':			current_run.append('%');		break;
						// attributes are ignored here
						case 'U': case 'O': case 'K':
						case 'u': case 'o': case 'k':
							break;
						default:
							if (symbol >= '0' && symbol <= '9') {
								int limit = 3;
								char number = (char) (symbol - '0');
								symbol = text.next();
								while (symbol >= '0' && symbol <= '9' && --limit > 0) {
									number *= 10;
									number += symbol - '0';
									symbol = text.next();
								}
								current_run.append(locale.decode(number, '?'));
							}
							// the character would not advance
							text.previous();
					}
				}
			} else if (C == '\\') {
				C = text.next();
				switch (C) {
					// Only an uppercase U is taken as a four-digit hex escape here, unlike
					// splitRuns, which also accepts 'u'.
					case 'U':	// + unicode
						current_run.append(readHexChar(text));
						break;
					case 'M':	// code by "\M" and 5 hex digits
						current_run.append(readUnicodeEscape(text));
						break;
					case '\\':
						current_run.append(C);
						break;
					default:
						current_run.append('\\');
						text.previous();
						break;
				}
			} else {
				current_run.append(C);
			}
		}

		return current_run.toString();
	}

	/**
	 * Shared zero-length array, used both as the toArray type hint and as the empty result.
	 */
	private static final ProtoText[] EMPTY_RUNS = new ProtoText[0];

	/**
	 * Empty text gives no runs. Single-line text is split at %% attribute toggles. When result is
	 * null the runs go through a CountingSink; otherwise a BufferedSink is created with result.
	 * Multi-line text becomes one run with its codes left undecoded, and the raw text is appended
	 * to result when result is given.
	 */
	public static ProtoText[] createLines(String raw_text,
										final boolean multi_line,
										final de.torrino.ac.fonts.FontFace font,
										final double text_height,
										final double width_ratio,
										final de.torrino.geom.Angle oblique_angle,
										final EntityColor color,
										final boolean underline,
										final boolean overline,
										final boolean vertical,
										final CharSource filter,
										final StringBuilder result)
	{
		if (raw_text.isEmpty()) return EMPTY_RUNS;

		final TextTraits text_state =
				new TextTraits(font, text_height, color);
		text_state.setVertical(vertical);
		text_state.setUnderline(underline);
		text_state.setOverline(overline);
		text_state.setSlantAngle(oblique_angle);
		text_state.setAspectRatio(width_ratio);
		if (!multi_line) {
			final ValueSetter run_builder =
					result == null ? new CountingSink(raw_text.length())
							: new BufferedSink(raw_text.length(), result);
			return splitRuns(raw_text,
					text_state,
					run_builder,
					filter);
		} else {
			if (result != null) {
				result.append(raw_text);
			}
			return new ProtoText[]{new ProtoText(raw_text, text_state)};
		}
	}

	/**
	 * Builds runs of single-line text and ends a run at each %% attribute toggle. getIntValue
	 * tells how many characters are pending, and setIntValue(0) clears them. Each run that closes
	 * before a toggle moves both xpos and ypos on by that run's width and height, and the next run
	 * starts there.
	 */
	private static ProtoText[] splitRuns(final String raw_text,
									   final TextTraits text_state,
									   final ValueSetter current_run,
									   final CharSource filter)
	{
		float xpos = 0, ypos = 0;
		final StringCharacterIterator text =
				new StringCharacterIterator(raw_text);
		final List<ProtoText> runs = new LinkedList<>();
		for (char C = text.first(); C != StringCharacterIterator.DONE; C = text.next()) {
			if (C == '%') {
				if (text.next() != '%') {
					current_run.setCharValue('%');
					text.previous();
				} else {
					// %%
					char symbol = text.next();
					switch (symbol) {
						case 'C': case 'c':	current_run.setCharValue('\u2205');	break;
						case 'P': case 'p':	current_run.setCharValue('\u00B1');	break;
						case 'D': case 'd': current_run.setCharValue('\u00B0');	break;
						case '%':			current_run.setCharValue('%');		break;
						// attribute toggles end the current run
						case 'U': case 'O': case 'K':
						case 'u': case 'o': case 'k':
							// A toggle with nothing pending only flips the attribute and creates
							// no empty run.
							if (current_run.getIntValue() > 0) {
								final ProtoText t = new ProtoText(current_run.toString(), text_state);
								t.setPosition(xpos, ypos);
								xpos += t.getWidth();
								ypos += t.getHeight();
								runs.add(t);
								current_run.setIntValue(0);
							}
							if (symbol == 'u' || symbol == 'U') {
								text_state.setUnderline(!text_state.isUnderline());
							} else if (symbol == 'o' || symbol == 'O'){
								text_state.setOverline(!text_state.isOverline());
							} else {
								text_state.setStrikethrough(!text_state.isStrikethrough());
							}
							break;
						default:
							if (symbol >= '0' && symbol <= '9') {
								int limit = 3;
								char number = (char) (symbol - '0');
								symbol = text.next();
								while (symbol >= '0' && symbol <= '9' && --limit > 0) {
									number *= 10;
									number += symbol - '0';
									symbol = text.next();
								}
								current_run.setCharValue(filter.decode(number, '?'));
							}
							// the character would not advance
							text.previous();
					}
				}
			} else if (C == '\\') {
				// 'u' or 'U' reads four hex digits, 'M' reads five, and a doubled backslash gives
				// one. Any other character keeps the backslash and is read again by the loop.
				C = text.next();
				switch (C) {
					case 'u':	// + unicode (leading 'U' case-insensitive)
					case 'U':
						current_run.setCharValue(readHexChar(text));
						break;
					case 'M':	// code by "\M" and 5 hex digits
						current_run.setTextValue(readUnicodeEscape(text));
						break;
					case '\\':
						current_run.setCharValue(C);
						break;
					default:
						current_run.setCharValue('\\');
						text.previous();
						break;
				}
			} else {
				current_run.setCharValue(C);
			}
		}
		// The last run is placed at the position built up so far, and the position is not advanced
		// any further.
		if (current_run.getIntValue() > 0) {
			final ProtoText t = new ProtoText(current_run.toString(), text_state);
			t.setPosition(xpos, ypos);
			runs.add(t);
		}

		return runs.toArray(EMPTY_RUNS);
	}

	/**
	 * Lays out the plain text of a shape as one paragraph in the given style: font, vertical
	 * writing and, where the shape has none, the width factor come from the style, the rest from
	 * the shape.
	 *
	 * @param text_style  the style
	 * @param text_entity the shape
	 * @param font_set    the fonts, {@code null} for the document's fonts
	 * @return the runs; empty for an empty text or if the style's font is not found
	 */
	static List<ProtoText> parseText(final TextStyle text_style, final ShapeContext text_entity,
									 final FontSet font_set) {
		final String text = text_entity.getPlainText();
		final FontFace font = text_style.getFont(font_set);
		if (text.isEmpty() || font == null) return Collections.emptyList();
		final TextTraits text_state = new TextTraits(font, text_entity.getHeight(), text_entity.getColor());
		text_state.setVertical(text_style.isVertical());
		text_state.setSlantAngle(text_entity.getObliqueAngle());
		final double width = text_entity.getWidthFactor();
		// A width factor of 0 on the shape means it has none, so the style's factor is used
		// instead.
		text_state.setAspectRatio(width == 0. ? text_style.getWidthFactor() : width);
		// The style also serves as the CharSource that decodes numeric %% codes.
		return java.util.Arrays.asList(splitRuns(text, text_state, new CountingSink(text.length()), text_style));
	}

	/**
	 * Same setup as the list-returning parseText, but the style comes from the shape itself.
	 * Returns null when its font is missing and an empty array for empty text.
	 */
	public static ProtoText[] layoutParagraph(final ShapeContext text_entity,
											final FontSet font_set) {
		final String text = text_entity.getPlainText();
		if (!text.isEmpty()) {
			final TextStyle text_style = text_entity.getTextStyle();
			final FontFace font = text_style.getFont(font_set);
			if (font == null) return null;
			final TextTraits text_state = new TextTraits(font, text_entity.getHeight(), text_entity.getColor());
			text_state.setVertical(text_style.isVertical());
			text_state.setSlantAngle(text_entity.getObliqueAngle());
			final double width = text_entity.getWidthFactor();
			text_state.setAspectRatio(width == 0. ? text_style.getWidthFactor() : width);

			return splitRuns(text, text_state, new CountingSink(text.length()), text_entity.getTextStyle());
		} else {
			return EMPTY_RUNS;
		}
	}

    /**
     * With no alignment point, or with baseline-left alignment, the run block stays at the shape
     * position with no offset. Otherwise the alignment point becomes the origin. The block is then
     * offset from its measured bounds and, for fitted or adjusted text, scaled.
     */
    public static Transform computeTransform(final ShapeContext text,
											  final ProtoText[] runs) {
		// first determine the size of the block and its baseline
		double scale_x = 1., scale_y = 1.;
        Point3 paragraph_position = text.getPosition();
        final unnamed.VectorConstants paragraph_offset =
				new unnamed.VectorConstants();
		final HorizontalAlignment justification = text.getHorizontalAlign();
		double height = text.getHeight();
		if (text.getAlignmentPoint() == null || (text.getVerticalAlign() == VerticalAlign.Baseline && justification == HorizontalAlignment.Left)) {
			// nothing to do...
		} else {
			// the vertical alignment is set
			final Point3 bullseye = text.getAlignmentPoint();
			paragraph_position = bullseye;
			final FlagSet<TextAnchor> bounds_to_use;

			switch (justification) {
				case Right:
					// a trailing space changes the bounds to use
					bounds_to_use = (runs.length > 0 && runs[runs.length-1].getText().endsWith(" ")) ? ProtoText.END_FLAGS : ProtoText.START_END_FLAGS;
					break;
				case Left:
					bounds_to_use = ProtoText.START_FLAGS;
					break;
				case Fitted: case Adjusted:
					bounds_to_use = ProtoText.ALL_FLAGS;
					break;
				default:
					bounds_to_use = ProtoText.START_END_FLAGS;
					break;
			}
			final Segment block = unionBounds(runs, bounds_to_use);
			if (block.isValid()) {
				final Point3 min = block.getStart();
				final Point3 max = block.getEnd();
				final Point3 center = block.getMidpoint();
				final Vector3 size = max.vectorTo(min);

				// The first run's font size serves as the line height. Without runs, the shape
				// height is used.
				final double line_height = runs.length > 0 ? runs[0].getFontSize() : height;

				switch (text.getVerticalAlign()) {
					case Bottom:
						if (runs.length > 0) {
							final Point3 bottom = runs[0].getStartPosition().toPoint3();
							// Bottom alignment lifts the block by the descent at line height minus
							// the first run's start y.
							final double bd = runs[0].getFont().getDescent(line_height) - bottom.getY();
							paragraph_offset.y = bd;
						} else {
							paragraph_offset.y = -min.getY();
						}
						break;
					case Center:
						paragraph_offset.y = -height / 2.0;
						break;
					case Top:
						paragraph_offset.y = -height;
						break;
					case Baseline:
						// do nothing
						break;
				}
				switch (justification) {
					case Right:
						paragraph_offset.x = -max.getX();
						break;
					case Adjusted:
					case Fitted:
						// scale_x is the distance from the alignment point to the position divided
						// by size.getX(): a distance of 10 and a size of 4 give 2.5. Adjusted text
						// also scales y by the same factor and scales the vertical offset with it.
						if (size.getX() > 0) {
							final Vector3 target_size = bullseye.vectorTo(text.getPosition());
							if (target_size.length() > 0) {
								scale_x = target_size.length() / size.getX();
								paragraph_offset.x = -scale_x * max.getX();
								if (justification == HorizontalAlignment.Adjusted) {
									scale_y = scale_x;
									paragraph_offset.y *= scale_y;
								}
							}
						} else {
							paragraph_offset.x = -max.getX();
						}
						break;
					case Center:
						paragraph_offset.x = -center.getX();
						break;
					case Middle:
						// Middle alignment replaces the vertical offset chosen above with the
						// block centre.
						paragraph_offset.y = -center.getY();
						paragraph_offset.x = -center.getX();
						break;
					case Left:
						// do nothing
						break;
				}
			}
		}
		final FlagSet<FlipAxis> mirroring = text.getMirror();
		// The factors are multiplied in this fixed order: OCS, placement at the position,
		// rotation, mirroring by -1 on each flipped axis, paragraph offset, then the fit scaling.
		final unnamed.Transform   rv = text.getOcsTransform()
				.times(TransformFactory.translateTo(paragraph_position))
				.times(TransformFactory.rotation(text.getRotationAngle()))
				.times(TransformFactory.scaling(mirroring.contains(FlipAxis.X) ? -1.0 : 1.0,
												mirroring.contains(FlipAxis.Y) ? -1.0 : 1.0,
												1.0))
				.times(TransformFactory.translate(paragraph_offset))
				.times(TransformFactory.scaling(scale_x, scale_y, 1.0));
		return rv;
	}

	/**
	 * Determines the overall volume of text blocks.
	 * @param runs the text runs
	 * @param flags the flags
	 * @return the unified bounding box of the runs
	 */
	public static Segment unionBounds(final ProtoText[] runs,
			final FlagSet<TextAnchor> flags) {
		// Adds every run's outline for the chosen anchors into one 3D box. With no runs nothing is
		// added, which is why computeTransform checks isValid before using the result.
		final Point3DSink rv = new BoundingBox3D();
		for (final ProtoText r : runs) {
			rv.addShape(r.getOutline(flags));
		}
		return rv;
	}

	/**
	 * Read once when the class loads, from the "mtext.width.ratio" setting, with a default of 0.1.
	 */
	private static final double widthRatio = de.torrino.util.SystemSettings.getDouble("mtext.width.ratio", 0.1);

	static double getWidthRatio() {
		return widthRatio;
	}
}
