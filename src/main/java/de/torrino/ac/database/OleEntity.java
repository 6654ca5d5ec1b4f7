package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Point3DSink;
import de.torrino.util.SystemSettings;
import de.torrino.util.Utility;
import de.torrino.util.debug.Debug;

import java.util.Comparator;

import unnamed.Transform;
import unnamed.EmptyArrays;
import unnamed.BytePatternSearch;
import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;

/**
 * Base class for OLE-Entities
 */
abstract public class OleEntity<T extends OleEntity<T>> extends EntityBase<T> {

    public static final int MAX_SIZE;
    public static final int MIN_SIZE;

    /** Sort order of the OLE stream names. */
    private static final Comparator<String> STREAM_ORDER = (s1, s2) -> {
        boolean is2 = s1.startsWith("/\u0002OlePres");
        boolean is2_2 = s2.startsWith("/\u0002OlePres");
        if (is2 || is2_2)
            return is2 ? is2_2 ? s1.compareTo(s2) : -1 : 1;

        boolean is1 = "/\u0001Ole10Native".equals(s1);
        boolean is1_2 = "/\u0001Ole10Native".equals(s2);
        if (is1 || is1_2)
            return is1 ? is1_2 ? 0 : -1 : 1;

        boolean ispkg = "/Package".equals(s1);
        boolean ispkg_2 = "/Package".equals(s2);
        if (ispkg || ispkg_2)
            return ispkg ? ispkg_2 ? 0 : -1 : 1;

        boolean isCONTENTS = s1.startsWith("/CONTENT");
        boolean isCONTENTS_2 = s2.startsWith("/CONTENT");
        if (isCONTENTS || isCONTENTS_2)
            return isCONTENTS ? isCONTENTS_2 ? s1.compareTo(s2) : -1 : 1;

        return s1.compareTo(s2);
    };

    static {
        int maxSize = SystemSettings.getInt("ole.max.size", 2048);
        int minSize = SystemSettings.getInt("ole.min.size", 512);
        int max = Math.max(maxSize, minSize);
        int min = Math.min(maxSize, minSize);
        if (2 * min > max)
            min = max / 2;
        MAX_SIZE = max;
        MIN_SIZE = min;
    }

    public static final BytePatternSearch VERSION = new BytePatternSearch(1, 0, 9, 0);
    public static final BytePatternSearch ACCENT_COLOR = new BytePatternSearch(0xd7, 0xcd, 0xc6, 0x9a);
    public static final BytePatternSearch BMP_HEADER = new BytePatternSearch('B', 'M');

    private static final OleHelper hostHelper = new OleHelper();

    /**
     * Standard-Konstruktor
     * @param owner Document to which this entity belongs
     */
    protected OleEntity(Document owner) {
        super(owner);
        Debug.message("Current class loader: %0\nContext class loader: %1\nExtension class loader: %2",
                getClass().getClassLoader(),
                Thread.currentThread().getContextClassLoader(),
                Utility.getExtensionClassLoader()
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyFrom(DbEntity<?> original, CloneSession session) {
        super.copyFrom(original, session);

        final OleEntity original2 = (OleEntity)original;
        this.flags = original2.flags;
        this.oleName = original2.oleName;
        if (original2.oleData != null)
            this.oleData = original2.oleData.clone();
    }

    /**
     * Setzt die Flags
     * @param flags Neue Flags
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * Setzt die OLE-Daten
     * @param oleData Neue OLE-Daten
     */
    void setOleData(byte[] oleData) {
        this.oleData = oleData;
    }

    private short  flags;           // Gruppencode 70
    private String oleName = "Unknown";
    byte[] oleData = EmptyArrays.EMPTY_BYTES;

    /**
     * Liefert den OLE-Namen
     * @return OLE-Namen
     */
    public String getOleName() {
        return oleName;
    }

    /**
     * Liefert die erste Ecke
     * @return Erste Ecke
     */
    public Point3 getCorner1() {
        return readPoint(2);
    }

    /**
     * Liefert die zweite Ecke
     * @return Zweite Ecke
     */
    public Point3 getCorner2() {
        return readPoint(26);
    }

    /**
     * Liefert die dritte Ecke
     * @return Dritte Ecke
     */
    public Point3 getCorner3() {
        return readPoint(50);
    }

    /**
     * Liefert die vierte Ecke
     * @return Vierte Ecke
     */
    public Point3 getCorner4() {
        return readPoint(74);
    }

    protected boolean hasData() {
        return oleData.length >= 0x80;
    }

    @Override
    public void draw(Point3DSink points, Transform localTransform, de.torrino.drawing.StartMode mode, boolean colorSwap) {
        points.addPoint(localTransform.transform(getCorner1()));
        points.addPoint(localTransform.transform(getCorner2()));
        points.addPoint(localTransform.transform(getCorner3()));
        points.addPoint(localTransform.transform(getCorner4()));
    }

    /** {@inheritDoc} */
    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        switch (groupCode) {
            case 70:
                flags = value;
                return true;

            default:
                return super.readShort(groupCode, value, context);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean readString(short groupCode, String value, ReadContext context) {
        switch (groupCode) {
            case 1:
                if (!"OLE".equals(value)) {
                    Debug.warn("Expecting %0, but got %1", "OLE", value);
                }
                return true;

            case 3:
                oleName = value;
                return true;

            default:
                return super.readString(groupCode, value, context);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean readInt(short groupCode, int value, ReadContext context) {

        switch (groupCode) {
            case 90:
                context.setAttribute(
                        this,
                        "BINARY_310",
                        new OleDataLoader(this, this, value)
                );
                return true;

            default:
                return super.readInt(groupCode, value, context);
        }
    }

    /**
     * Schreibt die entitätsspezifischen Daten
     * @param out Ausgabe-Objekt
     */
    protected abstract void writeSubclassData(DxfWriter out);

    /** {@inheritDoc} */
    @Override
    public void write(DxfWriter out) {
        String entityName = getEntityName();
        assert entityName != null;
        writeWithHeader(out, true);
        out.write(70, this.flags);
        writeSubclassData(out);
        if (this.oleData.length > 0) {
            out.writeInt(90, this.oleData.length);
            out.write(310, this.oleData);
        }
        out.write(1, "OLE");
        writeAll(out);
    }

    /**
     * Reads a little-endian double from the OLE data.
     * @param base start offset
     * @return value, or NaN if the data is too short
     */
    private double readDoubleAt(int base) {
        if (base >= this.oleData.length - 8)
            return Double.NaN;
        long d1 = 0xffL & this.oleData[base];
        long d2 = 0xffL & this.oleData[base + 1];
        long d3 = 0xffL & this.oleData[base + 2];
        long d4 = 0xffL & this.oleData[base + 3];
        long d5 = 0xffL & this.oleData[base + 4];
        long d6 = 0xffL & this.oleData[base + 5];
        long d7 = 0xffL & this.oleData[base + 6];
        long d8 = 0xffL & this.oleData[base + 7];
        long value = (d8 << 56) | (d7 << 48) | (d6 << 40) | (d5 << 32) | (d4 << 24) | (d3 << 16) | (d2 << 8) | d1;
        return Double.longBitsToDouble(value);
    }

    private Point3 readPoint(int base) {
        final double x = readDoubleAt(base);
        final double y = readDoubleAt(base + 8);
        final double z = readDoubleAt(base + 16);
        return new Point3DImpl(x, y, z);
    }

    @Override
    public de.torrino.geom.BoundingBox3D getExtents() {
        return super.getExtents();
    }
}
