package de.torrino.ac.database;

/**
 * The indexed color palette with its 256 entries. Index 0 (BYBLOCK) has no color of its own and
 * gives black.
 */
public final class IndexedPalette implements ColorPalette
{
    /**
     * The brightness of the five shades of each hue (indices 10..249).
     */
    private static final int[] SHADE_VALUES = {255, 204, 153, 127, 76};

    /**
     * The grays of indices 250..255.
     */
    private static final int[] GRAYS = {0x33, 0x50, 0x69, 0x82, 0xbe, 0xff};

    /**
     * The standard palette for a black background: index 7 is white.
     */
    public static final IndexedPalette STANDARD = new IndexedPalette(0xffffff);

    private final int[] rgb = new int[256];

    /**
     * Ctor.
     *
     * @param color7 the RGB value of index 7, the color that contrasts with the background
     */
    private IndexedPalette(final int color7)
    {
        final int[] fixed = {0x000000, 0xff0000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0xff00ff, color7,
            0x808080, 0xc0c0c0};
        System.arraycopy(fixed, 0, this.rgb, 0, fixed.length);
        // Indices 10..249: 24 hues 15 degrees apart, each in 5 shades of falling brightness, every
        // shade followed by its half-saturated variant.
        for (int i = 10; i < 250; ++i)
        {
            final int hue = (i - 10) / 10 * 15;
            final int step = (i - 10) % 10;
            final double value = SHADE_VALUES[step / 2] / 255.0;
            final boolean pale = step % 2 == 1;
            final double[] c = hueToRgb(hue);
            int result = 0;
            for (double component : c)
            {
                double v = pale ? component + (255 - component) / 2 : component;
                result = result << 8 | (int) (v * value);
            }
            this.rgb[i] = result;
        }
        for (int i = 0; i < GRAYS.length; ++i)
        {
            final int g = GRAYS[i];
            this.rgb[250 + i] = g << 16 | g << 8 | g;
        }
    }

    /**
     * Full saturation and brightness of a hue, components 0..255.
     */
    private static double[] hueToRgb(final int hue)
    {
        final double x = 255.0 * (hue % 60) / 60.0;
        switch (hue / 60)
        {
        case 0:
            return new double[] {255, x, 0};
        case 1:
            return new double[] {255 - x, 255, 0};
        case 2:
            return new double[] {0, 255, x};
        case 3:
            return new double[] {0, 255 - x, 255};
        case 4:
            return new double[] {x, 0, 255};
        default:
            return new double[] {255, 0, 255 - x};
        }
    }

    /**
     * The palette for a black background.
     */
    public static IndexedPalette black()
    {
        return STANDARD;
    }

    @Override
    public int getRgb(final int index)
    {
        return 0xff000000 | this.rgb[index & 0xff];
    }

    /**
     * The index 1..255 whose color comes nearest to an RGB value.
     *
     * @param rgb the RGB value, the top byte is ignored
     */
    public short nearestIndex(final int rgb)
    {
        final int r = rgb >> 16 & 0xff;
        final int g = rgb >> 8 & 0xff;
        final int b = rgb & 0xff;
        int best = 1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 1; i < 256; ++i)
        {
            final int c = this.rgb[i];
            final int dr = (c >> 16 & 0xff) - r;
            final int dg = (c >> 8 & 0xff) - g;
            final int db = (c & 0xff) - b;
            final int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = i;
            }
        }
        return (short) best;
    }
}
