/*
 * Holds the plot settings as plain fields and fills them in one of four ways: with defaults, by
 * copying another instance, through the setters, or group by group through the read callbacks.
 * Each read callback handles one value type. It maps a group code to one field and returns true,
 * or returns false so the caller can try another handler. Fields are set in whatever order the
 * codes arrive, since no field depends on another. write emits all fields in a fixed group order,
 * whatever their values.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;
import de.torrino.util.measure.Length;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * The plot settings of a layout or a page setup (subclass {@code AcDbPlotSettings}): plotter and
 * paper, margins, plot area, scale, rotation and shading. Lengths on paper are in millimetres.
 */
public class PlotSettingsData implements ContextBase
{
    /**
     * Defaults for a new drawing: empty names, zero lengths, 1:1 scale numbers and 300 dpi; the
     * constructor taking a document changes none of them.
     */
    private String plotConfigName = "";
    private FlagSet<PlotLayoutFlag> layoutFlags = FlagSet.noneOf(PlotLayoutFlag.class);
    private Length marginLeft = Length.of(0);
    private Length marginBottom = Length.of(0);
    private Length marginRight = Length.of(0);
    private Length marginTop = Length.of(0);
    private Length paperWidth = Length.of(0);
    private Length paperHeight = Length.of(0);
    private String paperSizeName = "";
    private Length plotOriginX = Length.of(0);
    private Length plotOriginY = Length.of(0);
    /**
     * Also the value handed to PlotUnit.fromCode alongside a group 72 code, so a second 72 group
     * sees the unit set by the first.
     */
    private PlotUnit plotUnit = PlotUnit.Inches;
    private PlotRotation rotation = PlotRotation.None;
    private ZoomTarget zoomTarget = ZoomTarget.Extents;
    /**
     * The four window corners stay raw doubles rather than Length; groups 48, 49, 140 and 141
     * store them unchanged and default to 0.
     */
    private double windowMinX;
    private double windowMinY;
    private double windowMaxX;
    private double windowMaxY;
    private String styleSheetName = "";
    /**
     * Numerator and denominator are stored and written independently; nothing in this class
     * divides one by the other.
     */
    private double scaleNumerator = 1.0;
    private double scaleDenominator = 1.0;
    private String plotViewName = "";
    private PlotScale stdScale = PlotScale.fromCode(0);
    private double scaleFactor = 1.0;
    private Length offsetX = Length.of(0);
    private Length offsetY = Length.of(0);
    private ShadePlotMode shadePlotMode = ShadePlotMode.fromCode(0);
    private PlotQuality shadePlotQuality = PlotQuality.fromCode(0);
    private short shadePlotDpi = 300;

    /**
     * Settings with the defaults of a new drawing.
     *
     * @param owner the owning document
     */
    public PlotSettingsData(final Document owner)
    {
    }

    /**
     * A copy of other settings.
     *
     * @param other   the settings to copy
     * @param session the clone session
     */
    public PlotSettingsData(final PlotSettingsData other, final CloneSession session)
    {
        // Field-by-field assignment: the FlagSet and Length objects are shared with other by
        // reference rather than duplicated here.
        this.plotConfigName = other.plotConfigName;
        this.layoutFlags = other.layoutFlags;
        this.marginLeft = other.marginLeft;
        this.marginBottom = other.marginBottom;
        this.marginRight = other.marginRight;
        this.marginTop = other.marginTop;
        this.paperWidth = other.paperWidth;
        this.paperHeight = other.paperHeight;
        this.paperSizeName = other.paperSizeName;
        this.plotOriginX = other.plotOriginX;
        this.plotOriginY = other.plotOriginY;
        this.plotUnit = other.plotUnit;
        this.rotation = other.rotation;
        this.zoomTarget = other.zoomTarget;
        this.windowMinX = other.windowMinX;
        this.windowMinY = other.windowMinY;
        this.windowMaxX = other.windowMaxX;
        this.windowMaxY = other.windowMaxY;
        this.styleSheetName = other.styleSheetName;
        this.scaleNumerator = other.scaleNumerator;
        this.scaleDenominator = other.scaleDenominator;
        this.plotViewName = other.plotViewName;
        this.stdScale = other.stdScale;
        this.scaleFactor = other.scaleFactor;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.shadePlotMode = other.shadePlotMode;
        this.shadePlotQuality = other.shadePlotQuality;
        this.shadePlotDpi = other.shadePlotDpi;
    }

    /**
     * The setters store their argument unchecked; a Length set to null makes write throw when it
     * calls getValue.
     */
    public void setPlotConfigName(final String plotConfigName)
    {
        this.plotConfigName = plotConfigName;
    }

    public void setLayoutFlags(final FlagSet<PlotLayoutFlag> layoutFlags)
    {
        this.layoutFlags = layoutFlags;
    }

    public void setMarginLeft(final Length marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    public void setMarginBottom(final Length marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    public void setMarginRight(final Length marginRight)
    {
        this.marginRight = marginRight;
    }

    public void setMarginTop(final Length marginTop)
    {
        this.marginTop = marginTop;
    }

    public void setPaperWidth(final Length paperWidth)
    {
        this.paperWidth = paperWidth;
    }

    public void setPaperHeight(final Length paperHeight)
    {
        this.paperHeight = paperHeight;
    }

    public void setPaperSizeName(final String paperSizeName)
    {
        this.paperSizeName = paperSizeName;
    }

    public void setPlotOriginX(final Length plotOriginX)
    {
        this.plotOriginX = plotOriginX;
    }

    public void setPlotOriginY(final Length plotOriginY)
    {
        this.plotOriginY = plotOriginY;
    }

    public void setPlotUnit(final PlotUnit plotUnit)
    {
        this.plotUnit = plotUnit;
    }

    public void setRotation(final PlotRotation rotation)
    {
        this.rotation = rotation;
    }

    public void setZoomTarget(final ZoomTarget zoomTarget)
    {
        this.zoomTarget = zoomTarget;
    }

    /**
     * The window setters take plain doubles, matching the raw group 48/49/140/141 values.
     */
    public void setWindowMinX(final double windowMinX)
    {
        this.windowMinX = windowMinX;
    }

    public void setWindowMinY(final double windowMinY)
    {
        this.windowMinY = windowMinY;
    }

    public void setWindowMaxX(final double windowMaxX)
    {
        this.windowMaxX = windowMaxX;
    }

    public void setWindowMaxY(final double windowMaxY)
    {
        this.windowMaxY = windowMaxY;
    }

    public void setStyleSheetName(final String styleSheetName)
    {
        this.styleSheetName = styleSheetName;
    }

    public void setScaleNumerator(final double scaleNumerator)
    {
        this.scaleNumerator = scaleNumerator;
    }

    public void setScaleDenominator(final double scaleDenominator)
    {
        this.scaleDenominator = scaleDenominator;
    }

    public void setPlotViewName(final String plotViewName)
    {
        this.plotViewName = plotViewName;
    }

    public void setStdScale(final PlotScale stdScale)
    {
        this.stdScale = stdScale;
    }

    public void setScaleFactor(final double scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }

    public void setOffsetX(final Length offsetX)
    {
        this.offsetX = offsetX;
    }

    public void setOffsetY(final Length offsetY)
    {
        this.offsetY = offsetY;
    }

    public void setShadePlotMode(final ShadePlotMode shadePlotMode)
    {
        this.shadePlotMode = shadePlotMode;
    }

    public void setShadePlotQuality(final PlotQuality shadePlotQuality)
    {
        this.shadePlotQuality = shadePlotQuality;
    }

    public void setShadePlotDpi(final short shadePlotDpi)
    {
        this.shadePlotDpi = shadePlotDpi;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx)
    {
        // Only codes 2, 4, 6 and 7 are claimed; for example, code 6 with "V1" sets plotViewName to
        // "V1".
        switch (code)
        {
        case 2:
            plotConfigName = value;
            return true;
        case 4:
            paperSizeName = value;
            return true;
        case 6:
            plotViewName = value;
            return true;
        case 7:
            styleSheetName = value;
            return true;
        // Returning false lets the caller route the group elsewhere instead of losing it.
        default:
            return false;
        }
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx)
    {
        // Codes 40 to 47, 148 and 149 are wrapped with Length.of; the window and scale codes keep
        // the bare double.
        switch (code)
        {
        case 40:
            marginLeft = Length.of(value);
            return true;
        case 41:
            marginBottom = Length.of(value);
            return true;
        case 42:
            marginRight = Length.of(value);
            return true;
        case 43:
            marginTop = Length.of(value);
            return true;
        case 44:
            paperWidth = Length.of(value);
            return true;
        case 45:
            paperHeight = Length.of(value);
            return true;
        case 46:
            plotOriginX = Length.of(value);
            return true;
        case 47:
            plotOriginY = Length.of(value);
            return true;
        case 48:
            windowMinX = value;
            return true;
        case 49:
            windowMinY = value;
            return true;
        case 140:
            windowMaxX = value;
            return true;
        case 141:
            windowMaxY = value;
            return true;
        case 142:
            scaleNumerator = value;
            return true;
        case 143:
            scaleDenominator = value;
            return true;
        case 147:
            scaleFactor = value;
            return true;
        case 148:
            offsetX = Length.of(value);
            return true;
        case 149:
            offsetY = Length.of(value);
            return true;
        // Codes 144 to 146 and every other unlisted code fall through here.
        default:
            return false;
        }
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext ctx)
    {
        switch (code)
        {
        case 70:
            // Replaces the whole flag set with the one decoded from the bitmask; earlier flags are
            // not merged in.
            layoutFlags = PlotLayoutFlag.fromCode(value);
            return true;
        case 72:
            plotUnit = PlotUnit.fromCode(value, plotUnit);
            return true;
        case 73:
            // The short is an index into the constants: 1 picks the second constant, while a
            // negative or too large value falls back to None.
            rotation = value >= 0 && value < PlotRotation.values().length ? PlotRotation.values()[value] : PlotRotation.None;
            return true;
        case 74:
            // Same index rule as rotation, with Extents as the fallback for an out-of-range value.
            zoomTarget = value >= 0 && value < ZoomTarget.values().length ? ZoomTarget.values()[value] : ZoomTarget.Extents;
            return true;
        case 75:
            // Unlike groups 73 and 74, groups 75 to 77 are decoded by each enum's fromCode, not by
            // index.
            stdScale = PlotScale.fromCode(value);
            return true;
        case 76:
            shadePlotMode = ShadePlotMode.fromCode(value);
            return true;
        case 77:
            shadePlotQuality = PlotQuality.fromCode(value);
            return true;
        case 78:
            // Taken as given, including zero or negative values.
            shadePlotDpi = value;
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext ctx)
    {
        // No 32-bit integer group belongs to these settings, so every code is left to the caller.
        return false;
    }

    @Override
    public boolean readLong(final short code, final long value, final ReadContext ctx)
    {
        // No 64-bit group is claimed either.
        return false;
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, final ReadContext ctx)
    {
        // Binary groups are never claimed.
        return false;
    }

    /**
     * Writes the groups of the settings; lengths on paper in millimetres.
     */
    @Override
    public void write(final DxfWriter writer)
    {
        // The output order is fixed: three strings, the lengths and window and scale doubles, the
        // shorts, group 7, then the remaining scale, shading and offset groups.
        writer.write(2, plotConfigName);
        writer.write(4, paperSizeName);
        writer.write(6, plotViewName);
        writer.write(40, marginLeft.getValue());
        writer.write(41, marginBottom.getValue());
        writer.write(42, marginRight.getValue());
        writer.write(43, marginTop.getValue());
        writer.write(44, paperWidth.getValue());
        writer.write(45, paperHeight.getValue());
        writer.write(46, plotOriginX.getValue());
        writer.write(47, plotOriginY.getValue());
        writer.write(48, windowMinX);
        writer.write(49, windowMinY);
        writer.write(140, windowMaxX);
        writer.write(141, windowMaxY);
        writer.write(142, scaleNumerator);
        writer.write(143, scaleDenominator);
        // The flag set goes to the writer as a whole; reading it back via group 70 rebuilds it
        // from the bitmask.
        writer.write(70, layoutFlags);
        // Enums are written by ordinal; groups 73 and 74 read back by indexing values(), so those
        // two return the same constant.
        writer.write(72, plotUnit.ordinal());
        writer.write(73, rotation.ordinal());
        writer.write(74, zoomTarget.ordinal());
        // The style sheet name is written here, after the zoom target, not with the other strings
        // at the top.
        writer.write(7, styleSheetName);
        writer.write(75, stdScale.ordinal());
        // Written right after the standard scale, ahead of the shading groups.
        writer.write(147, scaleFactor);
        writer.write(76, shadePlotMode.ordinal());
        writer.write(77, shadePlotQuality.ordinal());
        // The dpi goes out as the stored short, the same width readShort takes it in.
        writer.write(78, shadePlotDpi);
        // The offsets are written last, after the shading groups, though they are read as doubles
        // like the margins.
        writer.write(148, offsetX.getValue());
        writer.write(149, offsetY.getValue());
    }
}
