/*
 * Keeps one line type table record: a description, an alignment, a total pattern length and an
 * optional list of dash elements. While reading, group 49 starts a new element and unrecognised
 * codes go first to the latest element, then to the base class. readContents then finishes the
 * record: Continuous, ByLayer and ByBlock lose any pattern, while other names get patternLength
 * recomputed from their elements. A pattern whose total length is zero is set to null, so
 * hasPattern also means a non-zero length.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.ReadContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An entry in a line type table.
 */
public class LineType extends Table<LineType> implements Resolvable, LinePattern, ClashCandidate {
	private String description;
	private short alignment  = 65;  // always at CODE 72
	/**
	 * Read from group 40, but readContents and setPattern replace it with the sum of the absolute
	 * element lengths.
	 */
	private double patternLength;

	/** The line pattern, if there is any, null otherwise. */
	private List<LineTypeElement> pattern;

	/**
	 * Set to true by readContents when an element's flags are not the catalog flags; cleared only
	 * for special line types.
	 */
	private boolean complexPattern;

	LineType(final Document doc) {
		// A line type made without a name is named Continuous, which isSpecial treats as a special
		// type.
		this("Continuous", doc);
	}

	LineType(final String name, final Document doc) {
		super(name, doc);
	}

	@Override
	protected void copyFrom(final DbEntity src, final CloneSession session) {
		super.copyFrom(src, session);
		final LineType other = (LineType) src;
		this.description = other.description;
		this.alignment = other.alignment;
		this.patternLength = other.patternLength;
		// Each element is copied through the clone session; when the source has no pattern, this
		// record keeps its current pattern.
		if (other.pattern != null) {
			this.pattern = new ArrayList<>(other.pattern.size());
			for (final LineTypeElement ltyp2 : other.pattern) {
				this.pattern.add(new LineTypeElement(ltyp2, session));
			}
		}
	}

	public LineType lookupIn(final Document doc) {
		return doc.findLineType(getName());
	}

	protected LineType newInstance(final Document doc) {
		return new LineType(doc);
	}

	@Override
	public boolean readString(final short gc, final String value, final ReadContext ctx) {
		switch (gc) {
		case 3:
			this.description = value;
			return true;

		default:
			// Codes that follow a group 49 describe that element, so they are offered to the last
			// element before the base class sees them.
			if (this.pattern != null && !this.pattern.isEmpty()) {
				return this.pattern.get(this.pattern.size() - 1).readString(gc, value, ctx) ||
					super.readString(gc, value, ctx);
			} else {
				return super.readString(gc, value, ctx);
			}
		}
	}

	@Override
	public boolean readShort(final short gc, final short value, final ReadContext ctx) {
		switch (gc) {
		case 72:
			this.alignment = value;
			break;

		case 73:
			// Group 73 gives the element count and pre-sizes the list, but only if no list exists
			// yet and the count is positive. If a group 49 comes first, a LinkedList is created
			// instead.
			if (this.pattern == null && value > 0) {
				this.pattern = new ArrayList<>(value);
			}
			break;

		default:
			if (this.pattern != null && !this.pattern.isEmpty()) {
				return this.pattern.get(this.pattern.size() - 1).readShort(gc, value, ctx) ||
					super.readShort(gc, value, ctx);
			} else {
				return super.readShort(gc, value, ctx);
			}
		}
		return true;
	}

	@Override
	public boolean readDouble(final short gc, final double value, final ReadContext ctx) {
		switch (gc) {
		case 40:
			this.patternLength = value;
			break;

		case 49:
			if (this.pattern == null) {
				this.pattern = new LinkedList<>();
			}
			this.pattern.add(new LineTypeElement(value));
			break;

		default:
			if (this.pattern != null && !this.pattern.isEmpty()) {
				return this.pattern.get(this.pattern.size() - 1).readDouble(gc, value, ctx) ||
					super.readDouble(gc, value, ctx);
			} else {
				return super.readDouble(gc, value, ctx);
			}
		}
		return true;
	}

	@Override
	public boolean readContents(final ReadContext ctx) {
		Debug.trace("Finishing ltype %0: %1", getName(), this.description);
		// This runs before the length is recomputed, using the group 40 value: a record whose
		// group 40 is 0, or that has none, loses its elements here.
		clearEmptyPattern();

		if (isSpecial()) {
			// special line types carry no pattern
			this.pattern = null;
			this.complexPattern = false;
			this.patternLength = 0.0;
		} else {
			double length = 0;
			if (this.pattern != null) {
				for (final LineTypeElement patternElem : this.pattern) {
					// Each element is finished before its length is summed; absolute values are
					// used, so elements 0.5, -0.25 and 0 give 0.75.
					patternElem.readContents(ctx);
					length += Math.abs(patternElem.getBaseLength());
					if (!patternElem.getFlags().equals(PatternTypeFlag.catalog)) {
						this.complexPattern = true;
					}
				}

				if (length != this.patternLength) {
					final double mean = length + this.patternLength;
					final double relDiff = Math.abs(this.patternLength - length) / mean;
					if (relDiff > 0.001) {
					}
					// When the stored length and the element sum differ, the sum wins.
					this.patternLength = length;
				}
			}
		}

		return super.readContents(ctx);
	}

	@Override
	public boolean hasPattern() {
		return this.pattern != null;
	}

	public boolean isContinuous() {
		return "Continuous".equalsIgnoreCase(getName());
	}

	public double getPatternLength() {
		return this.patternLength;
	}

	@Override
	public PatternElement[] getElements() {
		// Returns null when there is no pattern. Otherwise each element in the array is a fresh
		// copy, so changing it does not reach the stored list.
		if (this.pattern == null) {
			return null;
		}
		// Each element is returned as a new LineTypeElement built from the stored one.
		final PatternElement[] out = new PatternElement[this.pattern.size()];
		int i = 0;
		final CloneSession session = getCopyContext();
		for (final LineTypeElement elem : this.pattern) {
			out[i++] = new LineTypeElement(elem, session);
		}
		return out;
	}

	public String getDescription() {
		return this.description;
	}

	public short getAlignment() {
		return this.alignment;
	}

	@Override
	public String getTypeName() {
		return "LTYPE";
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbLinetypeTableRecord";
	}

	@Override
	public void write(final DxfWriter writer) {
		// When the document does not allow special types, a ByLayer or ByBlock record is skipped
		// entirely.
		if ((isByLayer() || isByBlock()) && !getDocument().allowsSpecialTypes()) {
			return;
		}

		writeHeader(writer);
		writer.write(3, getDescription());
		writer.write(72, getAlignment());
		// The count is written as group 73 ahead of the elements, the order that readShort relies
		// on to pre-size the list.
		writer.write(73, (short) (this.pattern != null ? this.pattern.size() : 0));
		writer.write(40, getPatternLength());
		if (this.pattern != null) {
			for (final LineTypeElement patternInfo : this.pattern) {
				patternInfo.write(writer);
			}
		}
		writeAll(writer);
	}

	//
	// Content modifiers
	//

	public void setDescription(final String description) {
		if (!description.equals(this.description)) {
			final String oldVal = this.description;
			this.description = description;
			firePropertyChange("AC.LTYPE.description", oldVal, description);
		}
	}

	public void setAlignment(final short alignment) {
		if (alignment != this.alignment) {
			final short oldVal = this.alignment;
			this.alignment = alignment;
			firePropertyChange("AC.LTYPE.alignment", oldVal, alignment);
		}
	}

	public List<LineTypeElement> getPattern() {
		// Returns a new list holding the same element objects, so the list can change freely but
		// the elements are shared.
		if (this.pattern == null) {
			return null;
		}
		final List<LineTypeElement> ret = new ArrayList<>(this.pattern.size());
		for (final LineTypeElement patElem : this.pattern) {
			ret.add(patElem);
		}
		return ret;
	}

	public void setPattern(final LineTypeElement... pattern) {
		if (isSpecial()) {
			throw new DrawingException("Not allowed to set the pattern of a special line type!");
		}
		// The length is rebuilt from the new elements; for example, elements 0.5 and -0.25 give
		// 0.75.
		this.patternLength = 0;
		List<LineTypeElement> oldVal = null;
		// The old pattern is copied only when listeners exist, which saves building the list
		// otherwise.
		final boolean fireEvents = getNotifier().hasListeners("AC.LTYPE.pattern");
		if (pattern == null) {
			if (this.pattern != null) {
				if (fireEvents) {
					oldVal = getPattern();
				}
				this.pattern = null;
			}
			this.pattern = null;
		} else {
			if (fireEvents) {
				oldVal = getPattern();
			}
			this.pattern = new ArrayList<>(pattern.length);
			final CloneSession session = getCopyContext();
			for (final LineTypeElement pat : pattern) {
				this.pattern.add(new LineTypeElement(pat, session));
				this.patternLength += Math.abs(pat.getBaseLength());
			}
		}
		// A pattern whose lengths all add up to 0 is set to null here, so such a call ends like
		// setPattern(null).
		clearEmptyPattern();
		// This compares references; when both the old and the new pattern are null, no event
		// fires.
		if (fireEvents && oldVal != this.pattern) {
			firePropertyChange("AC.LTYPE.pattern", oldVal, getPattern());
		}
	}

	private void clearEmptyPattern() {
		// Only the total length decides; element count plays no part.
		if (this.pattern != null && this.patternLength == 0.0) {
			this.pattern = null;
		}
	}

	@Override
	protected LineType cloneIntoDatabase(CloneSession session, Document target) {
		// The session is asked first; only when it returns null is a new copy made and added to
		// the target's line type table.
		LineType linetype = session.cloneEntity(this);
		if (linetype == null) {
			linetype = cloneAndCopy(session);
			target.getSymbolTables().addLtype(linetype);
		}
		return linetype;
	}

	@Override
	public void accept(final TableVisitor validator) {
		validator.visit(this);
	}

	@Override
	public boolean validate(final TableVisitor validator) {
		return validator.checkLineType(this);
	}

	@Override
	public ClashKind getClashKind() {
		// A clash is reported as forbidden whenever this document's line type table already holds
		// this name.
		return containsName(getName()) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
	}

	@Override
	public boolean containsName(final String name) {
		return getDocument().getSymbolTables().getLtypeTable().hasName(name);
	}

	@Override
	public void rename(final String name) {
		setName(name);
	}

	public boolean isByLayer() {
		return "ByLayer".equalsIgnoreCase(getName());
	}

	public boolean isByBlock() {
		return "ByBlock".equalsIgnoreCase(getName());
	}

	public boolean isSpecial() {
		return isContinuous() || isByLayer() || isByBlock();
	}

	/**
	 * Line types exist in every document version.
	 */
	@Override
	protected boolean supports(final DocumentVersion version) {
		return true;
	}

	@Override
	public Severity getImportance() {
		return Severity.Substantial;
	}

	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
		return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Text);
	}

	@Override
	protected LineType createEmpty(final Document doc) {
		return newInstance(doc);
	}

	@Override
	public LineType cloneInto(final Document document) {
		// No copy is made; the result is whatever line type of the same name the target document
		// already has.
		return lookupIn(document);
	}
}
