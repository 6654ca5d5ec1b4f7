package de.torrino.ac.fonts;

/**
 * A font made of a main font and a big font, as a text style with both gives it. The main font
 * serves every code point it has; the big font serves the others (the double-byte characters
 * of Asian code pages). Name, metrics and the fallback glyph come from the main font.
 */
public class CompositeFont implements FontFace {
    private final FontFace main;
    private final FontFace big;

    /**
     * @param main the main font
     * @param big  the big font
     */
    public CompositeFont(FontFace main, FontFace big) {
        this.main = main;
        this.big = big;
    }

    @Override
    public String getName() {
        return main.getName();
    }

    /**
     * @return whether the main font is unknown
     */
    @Override
    public boolean isUnknown() {
        return main.isUnknown();
    }

    @Override
    public char charAt(int code) {
        final char c = main.charAt(code);
        return c != '\uffff' ? c : big.charAt(code);
    }

    @Override
    public double getAscent(double height) {
        return main.getAscent(height);
    }

    @Override
    public double getMaxAscent(double height) {
        return main.getMaxAscent(height);
    }

    @Override
    public double getDescent(double height) {
        return main.getDescent(height);
    }

    @Override
    public double getCharWidth(double height) {
        return main.getCharWidth(height);
    }

    @Override
    public FontGlyph getGlyph(int codePoint, double size, FontGlyph fallback) {
        return main.getGlyph(codePoint, size, big.getGlyph(codePoint, size, fallback));
    }

    @Override
    public FontGlyph getFallbackGlyph(double size) {
        return main.getFallbackGlyph(size);
    }

    /**
     * Two composite fonts are equal if their main and big fonts are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompositeFont)) {
            return false;
        }
        final CompositeFont other = (CompositeFont) o;
        return main.equals(other.main) && big.equals(other.big);
    }

    @Override
    public int hashCode() {
        return 31 * main.hashCode() + big.hashCode();
    }
}
