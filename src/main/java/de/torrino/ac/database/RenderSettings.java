/*
 * Holds one set of render display settings as independent fields, each starting at a preset
 * default and read or replaced through its own getter and setter. copyFrom overwrites every field
 * at once from another instance. No field depends on another, so the setters can be called in any
 * order and none of them changes a second field.
 */
package de.torrino.ac.database;

import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

/**
 * Render settings for drawings.
 */
public class RenderSettings
{
    /**
     * Mutable render settings with preset defaults. Setters store arguments unchecked, including
     * nulls and negative shorts.
     */
    private DisplayMode displayMode = DisplayMode.IsoLines;
    /**
     * The flag-set fields start from their types' DEFAULT constants, so a fresh instance holds
     * those very objects until a setter replaces them.
     */
    private FlagSet<ShadeStyle> shadeStyle = ShadeStyle.DEFAULT;
    /**
     * Contour and fill colors start as BY_BLOCK, while grid and back colors start as BY_ENTITY.
     */
    private EntityColor contourColor = EntityColor.BY_BLOCK;
    private EntityColor gridColor = EntityColor.BY_ENTITY;
    private LinePattern contourLineStyle = LinePattern.Solid;
    private LinePattern gridLineStyle = LinePattern.Solid;
    /**
     * The spacing is an Angle preset to one radian.
     */
    private Angle gridSpacing = Angle.ofRadians(1);
    private FlagSet<EdgePattern> pattern = EdgePattern.DEFAULT;
    private EntityColor backColor = EntityColor.BY_ENTITY;
    /**
     * Transparency starts at 1; no range is enforced on set.
     */
    private double transparency = 1;
    private short lineWeight = 1;
    /**
     * The color index starts at 6 and the line weight at 1, and neither is checked against a range
     * when set.
     */
    private short colorIndex = 6;
    private Quality quality = Quality.Medium;
    private EntityColor fillColor = EntityColor.BY_BLOCK;
    /**
     * segments, offsetX and offsetY are shorts, so callers passing ints must cast and may wrap.
     */
    private short segments = 5;
    private short offsetX = 0;
    private short offsetY = 0;
    /**
     * Starts invisible.
     */
    private boolean visible = false;
    private FlagSet<TextureMode> texture = TextureMode.DEFAULT;
    private SmoothingMode smoothing = SmoothingMode.None;
    /**
     * Default texture file name, stored as a plain string with no path resolution here.
     */
    private String textureFile = "strokes_ogs.tif";


    /**
     * Package-private, so instances are created only inside this package.
     */
    RenderSettings()
    {
        // package-private constructor
    }

    /**
     * Copies every field one by one. FlagSet, Angle, color and String fields are shared by
     * reference with other, not duplicated. A new field must be added here too, or copies keep its
     * old value.
     */
    public void copyFrom(RenderSettings other)
    {
        // A null other fails with a NullPointerException at this first read, before any field
        // changes. Passing this instance itself leaves every field as it was.
        this.displayMode = other.displayMode;
        this.shadeStyle = other.shadeStyle;
        this.contourColor = other.contourColor;
        this.gridColor = other.gridColor;
        this.contourLineStyle = other.contourLineStyle;
        this.gridLineStyle = other.gridLineStyle;
        this.gridSpacing = other.gridSpacing;
        this.pattern = other.pattern;
        this.backColor = other.backColor;
        // transparency, lineWeight, colorIndex, segments, the offsets and visible are primitives,
        // so later setter calls on other do not reach this instance.
        this.transparency = other.transparency;
        this.lineWeight = other.lineWeight;
        this.colorIndex = other.colorIndex;
        this.quality = other.quality;
        this.fillColor = other.fillColor;
        this.segments = other.segments;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.visible = other.visible;
        this.texture = other.texture;
        this.smoothing = other.smoothing;
        this.textureFile = other.textureFile;
    }

    public DisplayMode getDisplayMode()
    {
        // After setDisplayMode(null), this returns null rather than the IsoLines default.
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode)
    {
        this.displayMode = displayMode;
    }

    public FlagSet<ShadeStyle> getShadeStyle()
    {
        return shadeStyle;
    }

    public void setShadeStyle(FlagSet<ShadeStyle> shadeStyle)
    {
        // The set is kept by reference, so any later change made to that same object through the
        // caller's reference also shows up here.
        this.shadeStyle = shadeStyle;
    }

    public EntityColor getContourColor()
    {
        return contourColor;
    }

    public void setContourColor(EntityColor contourColor)
    {
        this.contourColor = contourColor;
    }

    public EntityColor getGridColor()
    {
        return gridColor;
    }

    public void setGridColor(EntityColor gridColor)
    {
        this.gridColor = gridColor;
    }

    public LinePattern getContourLineStyle()
    {
        return contourLineStyle;
    }

    public void setContourLineStyle(LinePattern contourLineStyle)
    {
        this.contourLineStyle = contourLineStyle;
    }

    public LinePattern getGridLineStyle()
    {
        return gridLineStyle;
    }

    public void setGridLineStyle(LinePattern gridLineStyle)
    {
        this.gridLineStyle = gridLineStyle;
    }

    public Angle getGridSpacing()
    {
        return gridSpacing;
    }

    public void setGridSpacing(Angle gridSpacing)
    {
        // Replaces the default of one radian. A null is stored and later returned as null by
        // getGridSpacing.
        this.gridSpacing = gridSpacing;
    }

    public FlagSet<EdgePattern> getPattern()
    {
        return pattern;
    }

    public void setPattern(FlagSet<EdgePattern> pattern)
    {
        this.pattern = pattern;
    }

    public EntityColor getBackColor()
    {
        return backColor;
    }

    public void setBackColor(EntityColor backColor)
    {
        this.backColor = backColor;
    }

    public double getTransparency()
    {
        return transparency;
    }

    public void setTransparency(double transparency)
    {
        // Any double is kept as given, including negatives, values above 1 and NaN.
        this.transparency = transparency;
    }

    public short getLineWeight()
    {
        return lineWeight;
    }

    public void setLineWeight(short lineWeight)
    {
        // Negative weights are stored as given.
        this.lineWeight = lineWeight;
    }

    public short getColorIndex()
    {
        return colorIndex;
    }

    public void setColorIndex(short colorIndex)
    {
        this.colorIndex = colorIndex;
    }

    public Quality getQuality()
    {
        return quality;
    }

    public void setQuality(Quality quality)
    {
        this.quality = quality;
    }

    public EntityColor getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(EntityColor fillColor)
    {
        this.fillColor = fillColor;
    }

    public short getSegments()
    {
        return segments;
    }

    public void setSegments(short segments)
    {
        // A caller holding an int must cast it first. For example, (short) 40000 wraps to 40000 -
        // 65536 = -25536, and that is the value stored.
        this.segments = segments;
    }

    public short getOffsetX()
    {
        return offsetX;
    }

    public void setOffsetX(short offsetX)
    {
        // Both offsets start at 0 and are set separately, so one can change without the other.
        this.offsetX = offsetX;
    }

    public short getOffsetY()
    {
        return offsetY;
    }

    public void setOffsetY(short offsetY)
    {
        this.offsetY = offsetY;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public FlagSet<TextureMode> getTexture()
    {
        return texture;
    }

    public void setTexture(FlagSet<TextureMode> texture)
    {
        // Like the other flag-set setters, this stores the reference as given, and a null is kept.
        this.texture = texture;
    }

    public SmoothingMode getSmoothing()
    {
        return smoothing;
    }

    public void setSmoothing(SmoothingMode smoothing)
    {
        this.smoothing = smoothing;
    }

    public String getTextureFile()
    {
        return textureFile;
    }

    public void setTextureFile(String textureFile)
    {
        // The name is stored exactly as given, with no check that the file exists or has a certain
        // extension.
        this.textureFile = textureFile;
    }
}
