/*
 * Holds one mutable set of dimension style values, each starting from the default given in its
 * field initializer. Every getter returns its field as stored, and every setter overwrites it with
 * no check and no effect on any other field. Instances can only be created inside this package,
 * because the constructor is package-private. copyFrom overwrites every field of one instance with
 * the values of another. No method relates values to each other, so percentages, counts and scales
 * are accepted exactly as given.
 */
package de.torrino.ac.database;

import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

import unnamed.ShadowMode;

public class DimStyleSettings
{
    /**
     * Reference fields like this one are assigned, not duplicated, by copyFrom, so after a copy
     * both instances hold the same FlagSet object.
     */
    private FlagSet<ArrowheadFlag> arrowhead = ArrowheadFlag.DEFAULT;
    private double baseOffset = 0.0;
    private FlagSet<ShadowMode> extLineStyle = ShadowMode.registry;
    private boolean drawDimLine = true;
    private boolean drawExtLines = true;
    private boolean textInside = false;
    private boolean textOutside = false;
    private boolean forceLine = false;
    private boolean suppressLine1 = false;
    private boolean suppressLine2 = false;
    private boolean suppressArrow1 = false;
    private boolean suppressArrow2 = false;
    private int textGap = 50;
    private Angle radialAngle = Angle.ZERO_RADIANS;
    private double overallScale = 1;

    private LinePattern lineStyle = LinePattern.Solid;
    private EntityColor lineColor = EntityColor.ofRgb(0x000000);
    /**
     * Percent fields such as this one default to 50 and are stored without a range check, so
     * values below 0 or above 100 are kept as given.
     */
    private int lineWeightPercent = 50;

    /**
     * Defaults to 3; setDecimalPlaces accepts any int, including negative values.
     */
    private int decimalPlaces = 3;

    private EntityColor textColor = EntityColor.ofRgb(255);
    private int textHeightPercent = 50;

    private int arrowSizePercent = 50;

    /**
     * centerSize has no percent suffix but, like the percent fields, defaults to 50 and its setter
     * accepts any value.
     */
    private int centerSize = 50;
    private boolean fixedLength = false;
    private int fillPercent = 50;
    private EntityColor fillColor = EntityColor.BLACK;
    private double ratio = 1;
    /**
     * No initializer, so it starts as false, Java's default for boolean.
     */
    private boolean hidden;
    private double lineScale = 1;
    private double tolerance = 1;

    /**
     * Package-private, so code outside de.torrino.ac.database cannot create instances directly.
     * The empty body leaves every field at the defaults declared above.
     */
    DimStyleSettings()
    {
    }

    /**
     * Copies all thirty fields from other by plain assignment, so reference fields end up pointing
     * at the same objects in both instances. A null other throws NullPointerException on the first
     * read. A field added to the class but not listed here keeps this instance's old value after a
     * copy.
     */
    public void copyFrom(DimStyleSettings other)
    {
        this.arrowhead = other.arrowhead;
        this.baseOffset = other.baseOffset;
        this.extLineStyle = other.extLineStyle;
        this.drawDimLine = other.drawDimLine;
        this.drawExtLines = other.drawExtLines;
        this.textInside = other.textInside;
        this.textOutside = other.textOutside;
        this.forceLine = other.forceLine;
        this.suppressLine1 = other.suppressLine1;
        this.suppressLine2 = other.suppressLine2;
        this.suppressArrow1 = other.suppressArrow1;
        this.suppressArrow2 = other.suppressArrow2;
        this.textGap = other.textGap;
        this.radialAngle = other.radialAngle;
        this.overallScale = other.overallScale;
        this.lineStyle = other.lineStyle;
        this.lineColor = other.lineColor;
        this.lineWeightPercent = other.lineWeightPercent;
        this.decimalPlaces = other.decimalPlaces;
        this.textColor = other.textColor;
        this.textHeightPercent = other.textHeightPercent;
        this.arrowSizePercent = other.arrowSizePercent;
        this.centerSize = other.centerSize;
        this.fixedLength = other.fixedLength;
        this.fillPercent = other.fillPercent;
        this.fillColor = other.fillColor;
        this.ratio = other.ratio;
        this.hidden = other.hidden;
        this.lineScale = other.lineScale;
        this.tolerance = other.tolerance;
    }

    public FlagSet<ArrowheadFlag> getArrowhead()
    {
        return arrowhead;
    }

    public void setArrowhead(FlagSet<ArrowheadFlag> arrowhead)
    {
        this.arrowhead = arrowhead;
    }

    public double getBaseOffset()
    {
        return baseOffset;
    }

    public void setBaseOffset(double baseOffset)
    {
        this.baseOffset = baseOffset;
    }

    public FlagSet<ShadowMode> getExtLineStyle()
    {
        return extLineStyle;
    }

    public void setExtLineStyle(FlagSet<ShadowMode> extLineStyle)
    {
        this.extLineStyle = extLineStyle;
    }

    public boolean isDrawDimLine()
    {
        return drawDimLine;
    }

    public void setDrawDimLine(boolean drawDimLine)
    {
        this.drawDimLine = drawDimLine;
    }

    public boolean isDrawExtLines()
    {
        return drawExtLines;
    }

    public void setDrawExtLines(boolean drawExtLines)
    {
        this.drawExtLines = drawExtLines;
    }

    public boolean isTextInside()
    {
        return textInside;
    }

    public void setTextInside(boolean textInside)
    {
        this.textInside = textInside;
    }

    public boolean isTextOutside()
    {
        return textOutside;
    }

    public void setTextOutside(boolean textOutside)
    {
        this.textOutside = textOutside;
    }

    public boolean isForceLine()
    {
        return forceLine;
    }

    public void setForceLine(boolean forceLine)
    {
        this.forceLine = forceLine;
    }

    public boolean isSuppressLine1()
    {
        return suppressLine1;
    }

    public void setSuppressLine1(boolean suppressLine1)
    {
        this.suppressLine1 = suppressLine1;
    }

    public boolean isSuppressLine2()
    {
        return suppressLine2;
    }

    public void setSuppressLine2(boolean suppressLine2)
    {
        this.suppressLine2 = suppressLine2;
    }

    public boolean isSuppressArrow1()
    {
        return suppressArrow1;
    }

    public void setSuppressArrow1(boolean suppressArrow1)
    {
        this.suppressArrow1 = suppressArrow1;
    }

    public boolean isSuppressArrow2()
    {
        return suppressArrow2;
    }

    public void setSuppressArrow2(boolean suppressArrow2)
    {
        this.suppressArrow2 = suppressArrow2;
    }

    public int getTextGap()
    {
        return textGap;
    }

    public void setTextGap(int textGap)
    {
        this.textGap = textGap;
    }

    public Angle getRadialAngle()
    {
        return radialAngle;
    }

    /**
     * Stores the reference as given, including null, in which case getRadialAngle returns null
     * instead of the ZERO_RADIANS default.
     */
    public void setRadialAngle(Angle radialAngle)
    {
        this.radialAngle = radialAngle;
    }

    public double getOverallScale()
    {
        return overallScale;
    }

    /**
     * Any double is stored here, including 0, negative values and NaN.
     */
    public void setOverallScale(double overallScale)
    {
        this.overallScale = overallScale;
    }

    public LinePattern getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(LinePattern lineStyle)
    {
        this.lineStyle = lineStyle;
    }

    public EntityColor getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(EntityColor lineColor)
    {
        this.lineColor = lineColor;
    }

    public int getLineWeightPercent()
    {
        return lineWeightPercent;
    }

    public void setLineWeightPercent(int lineWeightPercent)
    {
        this.lineWeightPercent = lineWeightPercent;
    }

    public int getDecimalPlaces()
    {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces)
    {
        this.decimalPlaces = decimalPlaces;
    }

    public EntityColor getTextColor()
    {
        return textColor;
    }

    public void setTextColor(EntityColor textColor)
    {
        this.textColor = textColor;
    }

    public int getTextHeightPercent()
    {
        return textHeightPercent;
    }

    public void setTextHeightPercent(int textHeightPercent)
    {
        this.textHeightPercent = textHeightPercent;
    }

    public int getArrowSizePercent()
    {
        return arrowSizePercent;
    }

    public void setArrowSizePercent(int arrowSizePercent)
    {
        this.arrowSizePercent = arrowSizePercent;
    }

    public int getCenterSize()
    {
        return centerSize;
    }

    public void setCenterSize(int centerSize)
    {
        this.centerSize = centerSize;
    }

    public boolean isFixedLength()
    {
        return fixedLength;
    }

    public void setFixedLength(boolean fixedLength)
    {
        this.fixedLength = fixedLength;
    }

    public int getFillPercent()
    {
        return fillPercent;
    }

    public void setFillPercent(int fillPercent)
    {
        this.fillPercent = fillPercent;
    }

    public EntityColor getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(EntityColor fillColor)
    {
        this.fillColor = fillColor;
    }

    public double getRatio()
    {
        return ratio;
    }

    public void setRatio(double ratio)
    {
        this.ratio = ratio;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public double getLineScale()
    {
        return lineScale;
    }

    public void setLineScale(double lineScale)
    {
        this.lineScale = lineScale;
    }

    public double getTolerance()
    {
        return tolerance;
    }

    public void setTolerance(double tolerance)
    {
        this.tolerance = tolerance;
    }
}
