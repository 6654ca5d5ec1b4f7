package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import unnamed.NumericUtil;
import unnamed.PersistentList;

/**
 * Representation of a paragraph format suitable for display purposes.
 *
 */
public final class ParagraphFormat implements Cloneable
{
    /**
     * Shared empty array. Tabulator arrays are never changed in place (addTabulator builds a new
     * one), so an array shared by a prototype, a derived format or a clone is not affected by
     * later additions.
     */
    public static final Tabulator[] NO_TABULATORS = new Tabulator[0];

    /**
     * `true` when values are scaled by the x-unit ('x' prefix).
     */
    private boolean scaled;

    /**
     * Kept so that a 'q*' entry can restore the alignment given at creation.
     */
    private final CenterMode defaultAdjustment;

    /**
     * Adjustment type.
     */
    private CenterMode adjustment;

    /**
     * Left indent.
     */
    private double leftIndent;

    /**
     * Additional left indent of the first line.
     */
    private double leftIndentFirst;

    /**
     * Right indent.
     */
    private double rightIndent;

    /**
     * Vertical space before paragraph.
     */
    private double beforeSpace;

    /**
     * Vertical space after paragraph.
     */
    private double afterSpace;

    /**
     * Paragraph width.
     */
    private final double width;

    /**
     * Line spacing.
     */
    private LineSpacing lineSpacing;

    /**
     * The working list of tabulators (sorted).
     */
    private Tabulator[] tabulators;

    /**
     * The complete list of tabulators.
     */
    private final PersistentList<Tabulator> tabStops;

    /**
     * The approximation error threshold.
     */
    final double tolerance;

    /**
     * Creates a new instance with default values.
     *
     * @param width page width (or section width in multi-column mode)
     * @param autoAlign the desired alignment unless overriden by another format.
     * @param x_unit the size of an x-unit
     */
    public ParagraphFormat(final double width,
                           final CenterMode autoAlign,
                           final double x_unit)
    {
        this.width = width;
        defaultAdjustment = autoAlign;
        adjustment = autoAlign;
        tabulators = NO_TABULATORS;
        // tabulators is still empty here, so this yields only the default tab stops.
        tabStops = buildTabStops(width, x_unit);
        // Example: x_unit 2 gives a tolerance of 2e-8.
        tolerance = x_unit * 1.0e-8;
    }

    /**
     * Creates a new instance using the custom comma-separated format representation in the given string.
     *
     * @param format      layout string in custom format
     * @param prototype previous (non-null!) format object
     * @param xUnit       the size of an x-unit
     */
    public ParagraphFormat(final String format,
                           final ParagraphFormat prototype,
                           final double xUnit)
    {
        // All settings are copied from the prototype first so the format string only overrides
        // what it names.
        scaled = prototype.scaled;
        defaultAdjustment = prototype.defaultAdjustment;
        adjustment = prototype.adjustment;
        leftIndent = prototype.leftIndent;
        leftIndentFirst = prototype.leftIndentFirst;
        rightIndent = prototype.rightIndent;
        beforeSpace = prototype.beforeSpace;
        afterSpace = prototype.afterSpace;
        lineSpacing = prototype.lineSpacing;
        width = prototype.width;
        tabulators = prototype.tabulators;
        parseFormat(format, xUnit);
        tolerance = xUnit * 2.5e-13;
        // Must run after parseFormat, since it reads the parsed tabulators and leftIndent.
        tabStops = buildTabStops(width, xUnit);
    }

    /**
     * Builds the complete sequence of tab stops.
     * Without explicit tabulators this is a default tabulator every four x-units.
     * Otherwise the explicit tabulators are used (preceded by the left indent if the first one lies beyond it),
     * continued by the default tabulators behind the last explicit one.
     *
     * @param docWidth the document width
     * @param xUnit the x-unit
     * @return the complete sequence of tabulators
     */
    private PersistentList<Tabulator> buildTabStops(final double docWidth, final double xUnit)
    {
        // Example: xUnit 2 and docWidth 25 give tab 8, tabCount floor(3.125) = 3 and default stops
        // at 8, 16, 24; the floor keeps all defaults within the width.
        final double tab = 4 * xUnit;
        final int tabCount = (int) Math.floor(docWidth / tab);
        final PersistentList<Tabulator> defaultTabulators =
            PersistentList.tabulate(tabCount, i -> new Tabulator((i + 1) * tab));
        if (tabulators.length == 0)
        {
            return defaultTabulators;
        }
        PersistentList<Tabulator> explicitTabulators = PersistentList.of(tabulators);
        // tabulators is sorted, so index 0 is the leftmost explicit stop.
        if (tabulators[0].getPosition() > leftIndent)
        {
            // Add leftIndent as first tabulator
            explicitTabulators = explicitTabulators.insert(0, new Tabulator(leftIndent));
        }
        // Defaults are appended only when at least one of them lies beyond the last explicit stop
        // by more than the tolerance.
        if (!defaultTabulators.isEmpty() &&
                (explicitTabulators.last().getPosition() + tolerance) < defaultTabulators.last().getPosition())
        {
            // Some default tabulators can be added
            final double lastPublished = explicitTabulators.last().getPosition() + tolerance;
            // Index of the first default stop past the last explicit one; a negative result
            // appends nothing.
            final int numberOfLeadingTabs =
                    defaultTabulators.indexWhere((Predicate<Tabulator>) k -> k.getPosition() > lastPublished);
            if (numberOfLeadingTabs >= 0)
            {
                final PersistentList<Tabulator> defaults = defaultTabulators;
                final PersistentList<Tabulator> explicit = explicitTabulators;
                final int numberOfExplicit = explicitTabulators.size();
                // Example: explicit stops 5 and 10, defaults 8, 16, 24 (tabCount 3): the first
                // default past 10 has index 1, so 2 + 3 - 1 = 4 stops result: 5, 10, 16, 24.
                explicitTabulators = PersistentList.tabulate(explicit.size() + (tabCount - numberOfLeadingTabs),
                    i -> i < numberOfExplicit
                        ? explicit.get(i)
                        : defaults.get(i - numberOfExplicit + numberOfLeadingTabs));
            }
        }
        return explicitTabulators.toList();
    }

    /**
     * Parse a custom format string.
     *
     * @param format layout string in custom format
     * @param x_unit the size of a x-unit
     */
    private void parseFormat(final String format, final double x_unit)
    {
        // An empty string leaves every inherited value unchanged.
        if (!format.isEmpty())
        {
            // Once scaled, always scaled: the flag is inherited, and a later format without 'x'
            // still multiplies its values by the x-unit.
            final boolean isScaled = format.charAt(0) == 'x';
            String s = isScaled ? format.substring(1) : format;
            if (isScaled)
            {
                scaled = true;
            }
            final double scaleFactor = scaled ? x_unit : 1.0;
            boolean tabulatorAccu = false;
            boolean leftIndentSet = false;
            // The appended comma makes every entry, including the last, end at a comma; each loop
            // pass consumes one entry up to and including it.
            s += ',';
            while (!s.isEmpty())
            {
                int commaPos = s.indexOf(',');
                // An empty entry (two commas in a row) gives the tag ',' and is reported by the
                // default branch.
                final char tag = s.charAt(0);
                switch (tag)
                {
                    case 't':
                    {
                        final String data = s.substring(1, commaPos);
                        if (!"z".equals(data))
                        {
                            // The first tabulator entry of a string replaces the inherited
                            // tabulators; further ones in the same string accumulate.
                            if (!tabulatorAccu)
                            {
                                tabulators = NO_TABULATORS;
                            }
                            tabulatorAccu = true;
                            addTabulator(TabulatorType.Left, s.substring(1, commaPos), scaleFactor);
                        }
                        else
                        {
                            // Off - switch off all custom tabulators
                            tabulators = NO_TABULATORS;
                        }
                        break;
                    }
                    case 'c':
                    {
                        if (!tabulatorAccu)
                        {
                            tabulators = NO_TABULATORS;
                        }
                        tabulatorAccu = true;
                        addTabulator(TabulatorType.Centered, s.substring(1, commaPos), scaleFactor);
                        break;
                    }
                    case 'r':
                    {
                        // The meaning of 'r' depends on context: after a tabulator entry it is a
                        // right tabulator, the first 'r' before any tabulator is the right indent,
                        // and a second one starts a fresh tabulator list.
                        if (tabulatorAccu)
                        {
                            addTabulator(TabulatorType.Right, s.substring(1, commaPos), scaleFactor);
                        }
                        else if (!leftIndentSet)
                        {
                            // (right) indentation
                            leftIndentSet = true;
                            // An unparsable number is logged and the previous value is kept; the
                            // other numeric entries behave the same.
                            try
                            {
                                rightIndent = scaleFactor * MTextLayout.parseNumber(s.substring(1, commaPos));
                            }
                            catch (final NumberFormatException e)
                            {
                                Debug.warn(e);
                            }
                        }
                        else
                        {
                            // A tabulator without "t," prefix
                            tabulators = NO_TABULATORS;
                            tabulatorAccu = true;
                            addTabulator(TabulatorType.Right, s.substring(1, commaPos), scaleFactor);
                        }
                        break;
                    }
                    case 'D':
                    {
                        if (!tabulatorAccu)
                        {
                            tabulators = NO_TABULATORS;
                            tabulatorAccu = true;
                        }
                        // The character after 'D' is the tab's decimal character; the position
                        // follows it.
                        final char dec = s.charAt(1);
                        // Example: in "D,40," the first comma is the decimal character, so the
                        // position is read from index 2 up to the next comma, giving "40".
                        if (dec == ',')
                        {
                            // the decimal character is a comma, so the value ends at the next one
                            commaPos = s.indexOf(',', commaPos + 1);
                            if (commaPos == -1)
                            {
                                commaPos = s.length() - 1;
                            }
                        }
                        addTabulator(TabulatorType.Decimal, s.substring(2, commaPos), scaleFactor, dec);
                        break;
                    }
                    case 'l':
                    {
                        try
                        {
                            leftIndent = scaleFactor * MTextLayout.parseNumber(s.substring(1, commaPos));
                        }
                        catch (final NumberFormatException e)
                        {
                            Debug.warn(e);
                        }
                        break;  // from switch()
                    }
                    case 'i':
                    {
                        try
                        {
                            leftIndentFirst = scaleFactor * MTextLayout.parseNumber(s.substring(1, commaPos));
                        }
                        catch (final NumberFormatException e)
                        {
                            Debug.warn(e);
                        }
                        break;
                    }
                    case 'q':
                    {
                        final String qs = s.substring(1, commaPos);
                        if (qs.isEmpty())
                        {
                            Debug.error("Paragraph alignment indicator too short: %0", s);
                        }
                        else
                        {
                            // Only the first character counts; a longer code is logged but still
                            // applied.
                            if (qs.length() > 1)
                            {
                                Debug.error("Paragraph alignment indicator too long: %0", s);
                            }
                            if (qs.charAt(0) == '*')
                            {
                                adjustment = defaultAdjustment;
                            }
                            else
                            {
                                final CenterMode adjust = CenterMode.fromCode(qs.charAt(0));
                                if (adjust != null)
                                {
                                    adjustment = adjust;
                                }
                                else
                                {
                                    Debug.warn("Unknown paragraph alignment: %0", s);
                                }
                            }
                        }
                        break;
                    }
                    case 'b':
                    {
                        try
                        {
                            beforeSpace = scaleFactor * MTextLayout.parseNumber(s.substring(1, commaPos));
                        }
                        catch (final NumberFormatException e)
                        {
                            Debug.warn(e);
                        }
                        break;
                    }
                    case 'a':
                    {
                        try
                        {
                            afterSpace = scaleFactor * MTextLayout.parseNumber(s.substring(1, commaPos));
                        }
                        catch (final NumberFormatException e)
                        {
                            Debug.warn(e);
                        }
                        break;
                    }
                    case 's':
                    {
                        try
                        {
                            // The second character selects the kind ('a', 'e' or 'm') and the
                            // number starts after it; this value is not multiplied by the scale
                            // factor. An unknown kind leaves the spacing unchanged.
                            final double values = MTextLayout.parseNumber(s.substring(2, commaPos));
                            final char kind = s.charAt(1);
                            switch (kind)
                            {
                                case 'a':
                                    lineSpacing = new LineSpacing(LineSpacingType.AtLeast, values);
                                    break;
                                case 'e':
                                    lineSpacing = new LineSpacing(LineSpacingType.Exactly, values);
                                    break;
                                case 'm':
                                    lineSpacing = new LineSpacing(LineSpacingType.Multiple, values);
                                    break;
                                default:
                                    Debug.warn("Unexpected type of line spacing override: %0", kind);
                                    break;
                            }
                        }
                        catch (final NumberFormatException e)
                        {
                            Debug.warn(e);
                        }
                        break;
                    }
                    default:
                    {
                        // Once a tabulator entry was seen, a bare number such as "12" adds a left
                        // tabulator at that position.
                        if (tabulatorAccu && Character.isDigit(tag))
                        {
                            addTabulator(TabulatorType.Left, s.substring(0, commaPos), scaleFactor);
                        }
                        else
                        {
                            Debug.error("Unexpected paragraph format character '%0'", tag);
                        }
                        break;
                    }
                }
                s = s.substring(commaPos + 1);
            }
        }
    }

    public double getWidth()
    {
        return width;
    }

    public double getLeftIndent()
    {
        return leftIndent;
    }

    /**
     * Returns the left indent that applies to the first line.
     *
     * @return the left indentation at this paragraph's first line
     */
    public double getFirstLineLeft()
    {
        // Example: left indent 5 and first-line indent -2 put the first line at 3.
        return leftIndent + leftIndentFirst;
    }

    public double getRightIndent()
    {
        return rightIndent;
    }

    public PersistentList<Tabulator> getTabStops()
    {
        return tabStops;
    }

    /**
     * Adds a new tabulator, keeping the tabulators sorted by position.
     *
     * @param type default tabulator type
     * @param s the position string, optionally prefixed with a tabulator type code
     * @param scaleFactor the scaling factor: 1 when not scaled, else the x-unit
     */
    private void addTabulator(final TabulatorType type, final String s, final double scaleFactor)
    {
        addTabulator(type, s, scaleFactor, '.');
    }
    /**
     * Adds a new tabulator, keeping the tabulators sorted by position.
     *
     * @param type default tabulator type
     * @param s the position string, optionally prefixed with a tabulator type code
     * @param scaleFactor the scaling factor: 1 when not scaled, else the x-unit
     * @param decChar the decimal character (for DECIMAL tabulators)
     */
    private void addTabulator(final TabulatorType type, String s, final double scaleFactor, final char decChar)
    {
        try
        {
            TabulatorType tabType = type;
            // A leading non-digit is taken as a type code ('t', 'c', 'r' or 'D') that overrides
            // the given type; an unknown code is logged and left in the string.
            if (!Character.isDigit(s.charAt(0)))
            {
                final TabulatorType t = TabulatorType.fromCode(s.charAt(0));
                if (t != null)
                {
                    tabType = t;
                    s = s.substring(1);
                }
                else
                {
                    // cannot interpret
                    Debug.warn("Error when parsing tabulator position '%0': Cannot determine meaning!", s);
                }
            }
            final Tabulator t = new Tabulator(tabType);
            t.setPosition(scaleFactor * MTextLayout.parseNumber(s));
            t.setDecimalPointChar(decChar);
            // Inserts into a new sorted array; a tab at an already used position goes after the
            // existing ones. A position that fails to parse adds nothing.
            final Tabulator[] newTabulators = new Tabulator[tabulators.length + 1];
            int i = 0;
            while (i < tabulators.length && tabulators[i].comparePosition(t) <= 0)
            {
                newTabulators[i] = tabulators[i];
                ++i;
            }
            newTabulators[i] = t;
            System.arraycopy(tabulators, i, newTabulators, i + 1, tabulators.length - i);
            tabulators = newTabulators;
        }
        catch (final NumberFormatException | StringIndexOutOfBoundsException e)
        {
            Debug.warn("Error when parsing tabulator position '%0':\n%1", s, e);
        }
    }

    /**
     * Returns the adjustment type (the overall paragraph adjustment).
     *
     * @return the adjustment of the paragraph
     */
    public CenterMode getAdjustment()
    {
        return adjustment;
    }

    public double getBeforeSpace()
    {
        return beforeSpace;
    }

    public double getAfterSpace()
    {
        return afterSpace;
    }

    public LineSpacing getLineSpacing()
    {
        return lineSpacing;
    }

    // standard methods =======================================================

    @Override
    public Object clone()
    {
        try
        {
            // Shallow copy: the tabulators array and tabStops are shared with the original.
            return super.clone();
        }
        catch (CloneNotSupportedException ignored)
        {
            // Actually, this will never be reachable.
            return null;
        }
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final ParagraphFormat that = (ParagraphFormat)o;
        // Equality ignores scaled, defaultAdjustment, lineSpacing, tolerance and tabStops.
        return NumericUtil.equalWithNaN(that.afterSpace, afterSpace)
                && (adjustment == that.adjustment)
                && NumericUtil.equalWithNaN(that.beforeSpace, beforeSpace)
                && NumericUtil.equalWithNaN(that.leftIndent, leftIndent)
                && NumericUtil.equalWithNaN(that.leftIndentFirst, leftIndentFirst)
                && NumericUtil.equalWithNaN(that.rightIndent, rightIndent)
                && NumericUtil.equalWithNaN(that.width, width)
                && Arrays.equals(tabulators, that.tabulators);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares, so equal formats hash alike.
        return Objects.hash(
                adjustment,
                NumericUtil.canonicalDouble(leftIndent),
                NumericUtil.canonicalDouble(leftIndentFirst),
                NumericUtil.canonicalDouble(rightIndent),
                NumericUtil.canonicalDouble(beforeSpace),
                NumericUtil.canonicalDouble(afterSpace),
                NumericUtil.canonicalDouble(width),
                Arrays.hashCode(tabulators));
    }

    @Override
    public String toString()
    {
        return "ParagraphFormat{" +
                       "scaled=" + scaled +
                       ", adjustment=" + adjustment +
                       ", leftIndent=" + leftIndent +
                       ", leftIndentFirst=" + leftIndentFirst +
                       ", rightIndent=" + rightIndent +
                       ", beforeSpace=" + beforeSpace +
                       ", afterSpace=" + afterSpace +
                       ", width=" + width +
                       ", tabulators=" + Arrays.toString(tabulators) +
                       '}';
    }
}
