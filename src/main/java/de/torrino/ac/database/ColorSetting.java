/*
 * Immutable pairing of a short color index with an EntityColor: both fields are final, and only
 * withColor derives a changed copy.
 */
package de.torrino.ac.database;

/**
 * A color index together with an entity color.
 */
public final class ColorSetting {
    private final short index;
    private final EntityColor color;

    public ColorSetting(short index, EntityColor color) {
        this.index = index;
        this.color = color;
    }

    /**
     * The index is taken from the color itself, so the two agree at construction.
     */
    public ColorSetting(EntityColor color) {
        this(color.getColorIndex(), color);
    }

    public short getIndex() {
        return index;
    }

    public EntityColor getColor() {
        return color;
    }

    /**
     * Keeps the index, and returns this unchanged when the new color equals the current one, so
     * callers can reassign without allocating. A null argument throws from the equals call.
     */
    public ColorSetting withColor(EntityColor color) {
        if (color.equals(this.color)) {
            return this;
        }
        return new ColorSetting(this.index, color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ColorSetting that = (ColorSetting) o;

        if (index != that.index) {
            return false;
        }
        return color.equals(that.color);
    }

    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + color.hashCode();
        return result;
    }
}
