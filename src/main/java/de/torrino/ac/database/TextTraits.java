/*
 * Holds the mutable formatting state for a run of text: font, colour, size, aspect ratio, slant,
 * spacing, alignment, vertical mode and decoration bits. Setters for aspect ratio, slant and
 * character spacing reject out-of-range values, keep the previous value and log a warning.
 * Underline, strike-through and overline are bits 1, 2 and 4 of one lining int, which
 * ProtoText.getLines reads. ProtoText copies the traits it is given through the copy constructor.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

/**
 * Formatting traits of a piece of text.
 */
public class TextTraits {
    private de.torrino.ac.fonts.FontFace font;
    private EntityColor color;
    private double size;
    private double aspectRatio;
    private de.torrino.geom.Angle slantAngle;
    private double charSpacing;
    private double extraSpace;
    private int verticalAlignment;
    private boolean vertical;
    private int lining;

    /**
     * Defaults: aspect 1, no slant, spacing 1, black, no decoration. Font stays null and size 0
     * until set.
     */
    TextTraits() {
        this.aspectRatio = 1;
        this.slantAngle = de.torrino.geom.Angle.ZERO_DEGREES;
        this.charSpacing = 1;
        this.lining = 0;
        this.color = EntityColor.BLACK;
    }

    TextTraits(de.torrino.ac.fonts.FontFace font, double size, EntityColor color) {
        this();

        this.font = font;
        this.size = size;
        this.color = color;
        this.lining = 0;
    }

    /**
     * Copies every field one by one; it does not call the default constructor, so nothing is reset
     * to the defaults.
     */
    TextTraits(TextTraits other) {
        this.font = other.font;
        this.color = other.color;
        this.size = other.size;
        this.aspectRatio = other.aspectRatio;
        this.slantAngle = other.slantAngle;
        this.charSpacing = other.charSpacing;
        this.extraSpace = other.extraSpace;
        this.verticalAlignment = other.verticalAlignment;
        this.lining = other.lining;
        this.vertical = other.vertical;
    }

    public de.torrino.ac.fonts.FontFace getFont() {
        return font;
    }

    public void setFont(de.torrino.ac.fonts.FontFace font) {
        this.font = font;
    }

    public EntityColor getColor() {
        return color;
    }

    public void setColor(EntityColor color) {
        this.color = color;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        // Accepts magnitudes from 0.2 to 5, so negative ratios such as -2 are kept too. For
        // example, 0.1 or 6 is ignored and the old ratio stays.
        if (Math.abs(aspectRatio) >= 0.2 && Math.abs(aspectRatio) <= 5) {
            this.aspectRatio = aspectRatio;
        } else {
            Debug.warn("Ignoring aspect ratio of " + aspectRatio);
        }
    }

    public de.torrino.geom.Angle getSlantAngle() {
        return slantAngle;
    }

    public void setSlantAngle(de.torrino.geom.Angle slantAngle) {
        // Up to 75 degrees either way is accepted as is. Beyond 180 degrees the angle is
        // normalized and tried again. Anything in between is ignored with a warning.
        if (Math.abs(slantAngle.toRadians()) <= ProtoText.OBLIQUE_ANGLE) {
            // unmodified
            this.slantAngle = slantAngle;

        } else if (Math.abs(slantAngle.toRadians()) > Math.PI) {
            // Normalize the angle into [-Pi, Pi] and try again
            final double x = slantAngle.cos();
            // atan2(sin, cos) brings the angle into [-PI, PI], so the recursive call either
            // accepts it or warns; it cannot recurse again. Example: 370 degrees becomes 10 and is
            // accepted, while 200 becomes -160 and is rejected.
            slantAngle = de.torrino.geom.Angle.ofRadians(Math.atan2(slantAngle.sin(), x));

            setSlantAngle(slantAngle);

        } else {
            Debug.warn("Ignoring slantAngle of " + slantAngle);
        }
    }

    /**
     * In vertical mode the stored factor is kept but reported as 1.
     */
    public double getCharSpacing() {
        return vertical ? 1d : charSpacing;
    }

    public void setCharSpacing(double charSpacing) {
        // Factors from 0.2 to 20 are accepted; anything else, including 0 and negatives, is
        // ignored.
        if (charSpacing <= 20 && charSpacing >= 0.2d) {
            this.charSpacing = charSpacing;
        } else {
            Debug.warn("Ignoring char spacing factor of " + charSpacing);
        }
    }

    public double getExtraSpace() {
        return extraSpace;
    }

    void setExtraSpace(double extraSpace) {
        this.extraSpace = extraSpace;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public int getLining() {
        return lining;
    }

    /**
     * Each decoration setter sets or clears only its own bit, so the other two decorations are
     * left unchanged.
     */
    public void setUnderline(boolean underline) {
        if (underline) {
            this.lining |= 1;
        } else {
            this.lining &= ~1;
        }
    }

    public boolean isUnderline() {
        return (lining & 1) != 0;
    }

    public void setStrikethrough(boolean strikethrough) {
        if (strikethrough) {
            this.lining |= 2;
        } else {
            this.lining &= ~2;
        }
    }

    public boolean isStrikethrough() {
        return (lining & 2) != 0;
    }

    public void setOverline(boolean overline) {
        if (overline) {
            this.lining |= 4;
        } else {
            this.lining &= ~4;
        }
    }

    public boolean isOverline() {
        return (lining & 4) != 0;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public String toString() {
        // font may still be null here.
        return "Traits{" +
                "font=" + (font == null ? null : font.getName()) +
                ", color=" + color +
                ", size=" + size +
                ", aspectRatio=" + aspectRatio +
                ", slantAngle=" + slantAngle +
                ", charSpacing=" + charSpacing +
                ", extraSpace=" + extraSpace +
                ", verticalAlignment=" + verticalAlignment +
                ", vertical=" + vertical +
                ", lining=" + lining +
                '}';
    }
}
