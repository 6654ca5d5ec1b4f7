package unnamed;

import de.torrino.ac.database.Polyline3D;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.fonts.FontFace;
import de.torrino.ac.fonts.FontGlyph;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ProgressReporter;
import de.torrino.drawing.ViewerConfig;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A compiled SHX shape file or font (shapes 1.0 and 1.1, bigfont 1.0, unifont 1.0). The header
 * line of the file selects the {@link ShxFontLoader} that reads the rest. As a font it maps
 * characters to the shapes with those codes; one text height is {@link #getUnits()} shape units.
 */
public class GlyphSource implements FontFace {
    /** Columns of the sheet that {@link #build(ProgressReporter)} lays the shapes out on. */
    private static final int SHEET_COLUMNS = 16;
    /** Maximum distance of the polylines of the sheet from the arcs of the shapes, in shape units. */
    private static final double SHEET_FLATNESS = 0.05;

    private final String path;
    private final String fileName;
    private ShxFontLoader loader;
    private FontCharset charset;
    private String description;
    private int above;
    private int below;
    private int ascent;
    private int descent;
    private int height;
    private final Map<Integer, GlyphShape> shapesByNumber = new TreeMap<>();
    private final Map<Integer, GlyphShape> shapesByChar = new HashMap<>();
    private final Map<String, GlyphShape> shapesByName = new HashMap<>();

    /**
     * @param path     the path of the file, for messages
     * @param fileName the name of the file, also the name of the font
     */
    public GlyphSource(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * Reads a whole SHX file.
     *
     * @param in       the file, from its start
     * @param reporter receives the progress, may be {@code null}
     * @param length   the length of the file, for the progress; negative if unknown
     * @throws IOException if the stream cannot be read, ends early or is no SHX file
     */
    public void read(InputStream in, ProgressReporter reporter, int length) throws IOException {
        final byte[] header = readHeader(in);
        final ShxFontLoader shxLoader = ShxFontLoader.forHeader(header);
        if (shxLoader == null) {
            throw new IOException("Not an SHX file: " + path);
        }
        this.loader = shxLoader;
        this.charset = shxLoader.charset;
        shxLoader.load(this, in, reporter, length);
        Debug.info("Read %0 shapes from %1", shapesByNumber.size(), path);
    }

    /**
     * Reads the header line, up to and including its end marker, but no more bytes than the longest
     * known header has.
     */
    private static byte[] readHeader(InputStream in) throws IOException {
        final int max = Math.max(ShxHeaders.BIGFONT_HEADER.length, ShxHeaders.UNIFONT_HEADER.length);
        final byte[] buffer = new byte[max];
        int count = 0;
        while (count < max) {
            final int b = readByte(in);
            buffer[count++] = (byte) b;
            if (b == ShxHeaders.HEADER_END) break;
        }
        final byte[] header = new byte[count];
        System.arraycopy(buffer, 0, header, 0, count);
        return header;
    }

    /**
     * Builds a drawing that shows every shape: the shapes in the order of their numbers, 16 in a
     * row, each in a square cell of twice the font height, as 3D polylines on the sheet.
     *
     * @param reporter receives the progress, may be {@code null}
     * @return the drawing
     */
    public Document build(ProgressReporter reporter) {
        final Document result = Document.create(DocumentVersion.LATEST, false, reporter, ViewerConfig.DEFAULT_CONFIG);
        result.log(String.format("Read SHX file %s [%s], %d shapes.", fileName, description, shapesByNumber.size()));
        final double cell = 2 * getUnits();
        int index = 0;
        for (GlyphShape shape : shapesByNumber.values()) {
            final double x = (index % SHEET_COLUMNS) * cell;
            final double y = -(index / SHEET_COLUMNS) * cell;
            addPolylines(result, shape.getOutline(false, null), x, y);
            index++;
            if (reporter != null) {
                reporter.setProgressFraction(index, shapesByNumber.size());
            }
        }
        result.finish();
        return result;
    }

    /**
     * Adds one polyline for each part of an outline that the pen draws without lifting.
     */
    private static void addPolylines(Document result, Shape outline, double x, double y) {
        final List<Point3> points = new ArrayList<>();
        final double[] coords = new double[6];
        for (PathIterator it = outline.getPathIterator(null, SHEET_FLATNESS); ; it.next()) {
            final boolean done = it.isDone();
            final int type = done ? PathIterator.SEG_MOVETO : it.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                if (points.size() > 1) {
                    final Polyline3D polyline = new Polyline3D(result);
                    polyline.addVertices(points);
                    result.getEntities().add(polyline);
                }
                points.clear();
            }
            if (done) break;
            if (type == PathIterator.SEG_CLOSE) {
                if (!points.isEmpty()) points.add(points.get(0));
            } else {
                points.add(new Point3DImpl(x + coords[0], y + coords[1], 0));
            }
        }
    }

    /**
     * Adds a shape.
     *
     * @param code      the shape number
     * @param character the character the shape shows, in Unicode
     * @param name      the name bytes in the file's character set
     * @param data      the shape bytes
     */
    void addGlyph(Integer code, Integer character, byte[] name, byte[] data) {
        final GlyphShape shape = new GlyphShape(this, code, decode(name), data);
        shapesByNumber.put(code, shape);
        shapesByChar.put(character, shape);
        shapesByName.put(shape.getName().toUpperCase(Locale.ROOT), shape);
    }

    /**
     * @param number the shape number
     * @return the shape, or {@code null} if there is none with this number
     */
    public GlyphShape getShapeByNumber(int number) {
        return shapesByNumber.get(number);
    }

    /**
     * @param name the shape name, in any case
     * @return the shape, or {@code null} if there is none with this name
     */
    public GlyphShape getShapeByName(String name) {
        return shapesByName.get(name.toUpperCase(Locale.ROOT));
    }

    /**
     * @return the name of the file
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the character set of names and character codes, {@code null} before reading
     */
    public FontCharset getCharset() {
        return charset;
    }

    boolean isBigFont() {
        return loader instanceof BigFontLoader;
    }

    boolean isUnicode() {
        return loader instanceof UnifontLoader;
    }

    String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param description a description
     * @return the description already set, or the given one if none is
     */
    String addDescriptionIfMissing(String description) {
        return this.description == null || this.description.isEmpty() ? description : this.description;
    }

    /**
     * Sets the description from the name bytes of the font information shape.
     */
    void setDescriptionBytes(byte[] bytes) {
        this.description = decode(bytes);
    }

    void setAbove(int above) {
        this.above = above;
    }

    void setBelow(int below) {
        this.below = below;
    }

    void setAscent(int ascent) {
        this.ascent = ascent;
    }

    void setDescent(int descent) {
        this.descent = descent;
    }

    void setHeight(int height) {
        this.height = height;
    }

    /**
     * The shape units of one text height: the height above the baseline from the font information,
     * 1 for shape files without it.
     */
    double getUnits() {
        if (above > 0) return above;
        if (ascent > 0) return ascent;
        return 1;
    }

    private String decode(byte[] bytes) {
        return charset.decode(bytes, 0, bytes.length);
    }

    @Override
    public String getName() {
        return fileName;
    }

    /**
     * @return whether no SHX data was read
     */
    @Override
    public boolean isUnknown() {
        return loader == null;
    }

    @Override
    public char charAt(int code) {
        return shapesByNumber.containsKey(code) ? loader.mapCode(code) : '\uffff';
    }

    @Override
    public double getAscent(double height) {
        return height;
    }

    /**
     * The cell height of a font that gives one, else the text height.
     */
    @Override
    public double getMaxAscent(double height) {
        return height * Math.max(this.height, getUnits()) / getUnits();
    }

    @Override
    public double getDescent(double height) {
        return height * (below > 0 ? below : descent) / getUnits();
    }

    @Override
    public double getCharWidth(double height) {
        return height;
    }

    @Override
    public FontGlyph getGlyph(int codePoint, double size, FontGlyph fallback) {
        final GlyphShape shape = shapesByChar.get(codePoint);
        if (shape == null) {
            return fallback;
        }
        final Point2D offset = new Point2D.Double();
        final Shape outline = shape.getOutline(false, offset);
        return new ScaledGlyph(shape, (float) (getUnits() / size), outline, offset);
    }

    /**
     * @return the glyph of '?', or {@code null} if the font has none
     */
    @Override
    public FontGlyph getFallbackGlyph(double size) {
        return getGlyph('?', size, null);
    }

    @Override
    public String toString() {
        return fileName;
    }

    // ---- reading helpers of the loaders; all numbers are little endian ----

    /**
     * Reads one byte.
     *
     * @throws EOFException at the end of the stream
     */
    static int readByte(InputStream in) throws IOException {
        final int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    /**
     * Reads an unsigned two-byte number.
     */
    static int readShort(InputStream in) throws IOException {
        final int low = readByte(in);
        return low | (readByte(in) << 8);
    }

    /**
     * Reads an unsigned four-byte number.
     */
    static long readInt(InputStream in) throws IOException {
        final long low = readShort(in);
        return low | ((long) readShort(in) << 16);
    }

    /**
     * Reads a zero-terminated byte string.
     *
     * @return the bytes before the terminating zero
     */
    static byte[] readZeroTerminatedBytes(InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = readByte(in); b != 0; b = readByte(in)) {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    /**
     * Fills the array.
     *
     * @throws EOFException if the stream ends before
     */
    static void readFully(InputStream in, byte[] data) throws IOException {
        for (int pos = 0; pos < data.length; ) {
            final int count = in.read(data, pos, data.length - pos);
            if (count < 0) throw new EOFException();
            pos += count;
        }
    }

    /**
     * Formats bytes as two-digit hex numbers separated by spaces.
     */
    static String formatBytes(byte[] data) {
        final StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Reports how far reading is.
     *
     * @param monitor  receives the progress, may be {@code null}
     * @param pos      bytes read so far
     * @param duration the length of the file; not positive if unknown, then nothing is reported
     */
    static void reportProgress(ProgressReporter monitor, int pos, int duration) {
        if (monitor != null && duration > 0) {
            monitor.setProgress(Math.min(1.0, (double) pos / duration));
        }
    }
}
