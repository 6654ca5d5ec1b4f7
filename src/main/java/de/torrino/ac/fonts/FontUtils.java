package de.torrino.ac.fonts;

/**
 * Helpers for font names.
 */
public final class FontUtils {
    private FontUtils() {
    }

    /**
     * Gives the file name for a font name of a text style. A font key of the form
     * {@code name|b0|i0|c0} (a TrueType face with its style flags) gives the part before the first
     * bar; a plain name without extension gets ".shx", the extension drawings leave out for SHX
     * fonts (for example "txt" gives "txt.shx", "arial.ttf" stays as it is).
     *
     * @param fontName the font name or key, may be {@code null}
     * @return the file name, or {@code null} for {@code null}
     */
    public static String fileNameFor(String fontName) {
        if (fontName == null) {
            return null;
        }
        final int bar = fontName.indexOf('|');
        if (bar >= 0) {
            return fontName.substring(0, bar).trim();
        }
        final String name = fontName.trim();
        final int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (!name.isEmpty() && name.indexOf('.', slash + 1) < 0) {
            return name + ".shx";
        }
        return name;
    }
}
