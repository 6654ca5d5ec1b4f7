package de.torrino.ac.database;

import java.util.Comparator;

import unnamed.Basis;
import unnamed.ContentHandler;
import unnamed.DxfWriter;
import unnamed.ExtendedEntityData;
import unnamed.MutablePoint;
import unnamed.MutablePoint2Impl;
import unnamed.NamedTagGroup;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Ref;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Vector2;
import unnamed.Vector3;
import unnamed.VectorConstants;

/**
 * Base class for all persistent drawing objects.
 */
public abstract class DrawingObject implements Persistable {
    static {
        // The bundle is registered once when the class loads, before any instance exists.
        de.torrino.i18n.Messages.addBaseName("de.torrino.ac.database.CaffDictResourceBundle");
    }

    /**
     * A comparator that compares drawing objects by their ID numbers.
     */
    public static final Comparator<DrawingObject> orderComparator = (o1, o2) -> Integer.compare(o1.objectId, o2.objectId);
    private final Ref<de.torrino.drawing.Document> documentRef;
    private int objectId;
    private ExtendedEntityData xData;

    protected DrawingObject(de.torrino.drawing.Document document) {
        documentRef = document.getDocumentRef();
    }

    protected void copyFrom(DrawingObject src, CloneSession session) {
        if (src.xData != null) {
            xData = new ExtendedEntityData(src.xData, session);
        }
    }

    /**
     * Return the document associated with this object.
     *
     * @return the document this object is associated with
     */
    public de.torrino.drawing.Document getDocument() {
        // Only a reference to the document is kept. Once it is gone, every call that needs the
        // document throws ModelBackReferenceLostError.
        final de.torrino.drawing.Document deref = documentRef.get();
        if (deref == null) {
            throw new de.torrino.drawing.ModelBackReferenceLostError();
        }
        return deref;
    }

    /**
     * Verify whether the given version supports this object type.
     *
     * @param version the document version to check the support for
     * @return {@code true} if the object type is supported, {@code false} if it is not
     */
    protected abstract boolean supports(de.torrino.drawing.DocumentVersion version);

    /**
     * Describe the given version.
     *
     * @param v the version to describe
     * @return the description
     */
    public String describe(de.torrino.drawing.DocumentVersion v) {
        return DescribeUtil.describe(v);
    }

    /**
     * Verify whether this object is a composite, i.e. whether it may contain sub-objects.
     * Default implementation returns {@code false}.
     *
     * @return {@code true} if this is a composite object, {@code false} if not
     */
    public boolean isComposite() {
        return false;
    }

    /**
     * Gets an enumeration of the capabilities this class supports.
     *
     * @return a flags instance that contains the supported class capabilities
     */
    public de.torrino.util.FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.emptySet;
    }

    /**
     * Return the name of the type of this object.
     *
     * @return the string describing the type of the object
     */
    public abstract String getTypeName();

    /**
     * Return the object ID associated with this DrawingObject.
     *
     * @return the object ID associated with this DrawingObject.
     */
    public int getObjectId() {
        return objectId;
    }

    /**
     * Set the object ID.
     *
     * @param id the new ID
     */
    public void setObjectId(int id) {
        this.objectId = id;
    }

    /**
     * Return the name under which this object is displayed.
     *
     * @return the user-visible name for this object
     */
    public abstract String getDisplayName();

    @Override
    public String toString() {
        return DrawingObject.describeWithId(this);
    }

    public static String describeWithId(DrawingObject obj) {
        int oid = obj.getObjectId();
        // A positive id is added as a suffix, as in "Line@42"; ids of zero or below show the
        // display name only.
        return oid > 0 ? obj.getDisplayName() + '@' + oid : obj.getDisplayName();
    }

    protected static byte[] concat(byte[] array1, byte[] array2) {
        // If either array is null, the other one is returned as it is, without a copy; if both are
        // null, the result is null.
        if (array1 == null || array2 == null) {
            return array2 != null ? array2 : array1;
        } else {
            byte[] sum = new byte[array1.length + array2.length];
            System.arraycopy(array1, 0, sum, 0, array1.length);
            System.arraycopy(array2, 0, sum, array1.length, array2.length);
            return sum;
        }
    }

    /**
     * This method may be called by objects or their sub-objects to check
     * whether they can attach the sub-element in the given context.
     * Default implementation always returns {@code true}, but subclasses may override this in order to
     * support sub-objects.
     *
     * @param ctx the reading context
     * @return {@code true} if it can attach a new sub-object
     */
    public boolean acceptRecord(ReadContext ctx) {
        return true;
    }

    ////////////////
    // Reading
    ////////////////

    @Override
    public boolean readDouble(short dxfcode, double d, ReadContext ctx) {
        // Only extended data codes (1000 and up) are handled here. Returning false for other codes
        // tells subclasses the tag was not consumed.
        return dxfcode >= 1000 && ensureXData().readDouble(dxfcode, d, ctx);
    }

    @Override
    public boolean readShort(short dxfcode, short s, ReadContext ctx) {
        return dxfcode >= 1000 && ensureXData().readShort(dxfcode, s, ctx);
    }

    @Override
    public boolean readInt(short dxfcode, int i, ReadContext ctx) {
        return dxfcode >= 1000 && ensureXData().readInt(dxfcode, i, ctx);
    }

    @Override
    public boolean readLong(short dxfcode, long l, ReadContext ctx) {
        // Longs are never consumed at this level.
        return false;
    }

    @Override
    public boolean readString(short dxfcode, String s, ReadContext ctx) {
        // Code 1001 starts a new extended data group. Clearing the subclass stops subclass checks
        // such as isInSubclass from matching the tags that follow.
        if (dxfcode == 1001) {
            // extended data starts, leave the current subclass
            ctx.setSubclassName(null);
            return ensureXData().readString(dxfcode, s, ctx);
        } else if (dxfcode >= 1000 && xData != null) {
            return xData.readString(dxfcode, s, ctx);
        } else if (dxfcode == 100) {
            // begin new subclass
            ctx.setSubclassName(s);
            return true;
        }
        return false;
    }

    @Override
    public boolean readBytes(short dxfcode, byte[] bytes, ReadContext ctx) {
        switch (dxfcode) {
            case 310:
                // Binary chunks with code 310 go to a sink bound to this object under
                // "BINARY_310". Without a sink the tag is not consumed.
                BinaryDataSink sink = (BinaryDataSink) ctx.getAttribute(this, "BINARY_310");
                return sink != null && sink.feed(bytes);
            default:
                return dxfcode >= 1000 && ensureXData().readBytes(dxfcode, bytes, ctx);
        }
    }

    @Override
    public boolean readContents(ReadContext ctx) {
        ctx.setHandler((ContentHandler) this);
        // Without extended data there is nothing left to finish, so reading counts as done.
        return xData == null || xData.readContents(ctx);
    }

    protected ExtendedEntityData ensureXData() {
        if (xData == null) {
            xData = new ExtendedEntityData();
        }
        return xData;
    }

    protected void writeXData(DxfWriter o) {
        if (xData != null) {
            xData.write(o);
        }
    }

    public ExtendedEntityData getXData() {
        return xData;
    }

    protected void copyState(DrawingObject src) {
        // Throws DocumentException if src belongs to another document. The extended data is
        // deep-copied, or cleared when src has none.
        checkSameDocumentAs(src);
        xData = src.xData != null ? new ExtendedEntityData(src.xData, getCopyContext()) : null;
    }

    public void setXDataAppName(String appName) {
        // This removes every extended data entry with that application name.
        if (xData != null) {
            xData.removeByAppName(appName);
        }
    }

    public NamedTagGroup getXDataEntry(String appName) {
        return xData != null ? xData.findByAppName(appName) : null;
    }

    public void addXDataEntry(NamedTagGroup entry) {
        ensureXData().add(entry);
    }

    /**
     * Replaces any existing entries with the same application name instead of adding a second one.
     */
    public void setXDataEntry(NamedTagGroup entry) {
        setXDataAppName(entry.getName());
        addXDataEntry(entry);
    }

    /// Static helpers

    /**
     * Creates and returns a copy of the given byte array.
     *
     * @param src the source array
     * @return a copy
     */
    public static byte[] copyBytes(byte[] src) {
        byte[] cpy = null;

        if (src != null) {
            cpy = new byte[src.length];

            System.arraycopy(src, 0, cpy, 0, src.length);
        }

        return cpy;
    }

    /**
     * Creates and returns a copy of the given array.
     *
     * @param src the source array
     * @return a copy
     */
    public static double[] copyDoubles(double[] src) {
        double[] cpy = null;

        if (src != null) {
            cpy = new double[src.length];

            System.arraycopy(src, 0, cpy, 0, src.length);
        }

        return cpy;
    }

    public static MutablePoint copyPoint3(Point3 src) {
        return src != null ? new MutablePoint(src) : null;
    }

    public static MutablePoint2Impl copyPoint2(Point2 src) {
        return src != null ? new MutablePoint2Impl(src) : null;
    }

    public static Basis copyVector3(Vector3 src) {
        if (src != null) {
            return new Basis(src);
        }
        return null;
    }

    public static VectorConstants copyVector2(Vector2 src) {
        if (src != null) {
            return new VectorConstants(src);
        }
        return null;
    }

    /**
     * Writes a subclass marker if the output version supports subclass markers
     * and the class name is not empty.
     *
     * @param o         the output writer
     * @param className the name of the AutoCAD subclass for the following tags
     */
    public static void writeSubclassMarker(DxfWriter o, String className) {
        // Nothing is written for output versions without subclass markers, or for a null or empty
        // class name.
        if (o.getVersion().supportsSubclassMarkers() && className != null && !"".equals(className)) {
            o.writeString(100, className);
        }
    }

    /**
     * Writes a potentially large string to the writer, splitting it into several tags if the
     * string is longer than 250 characters.
     *
     * @param o         the output writer
     * @param shortCode the tag code to write the last part of this string
     * @param longCode  the tag code to write the leading 250 character chunks of the string
     * @param str       the string to write
     */
    public static void writeLongString(DxfWriter o, int shortCode, int longCode, String str) {
        // For example, 600 characters give two 250-character tags with longCode and then one
        // 100-character tag with shortCode. Exactly 250 characters, or an empty string, give a
        // single shortCode tag.
        while (str.length() > 250) {
            o.writeString(longCode, str.substring(0, 250));
            str = str.substring(250);
        }
        o.writeString(shortCode, str);
    }

    /**
     * Returns the version of the document this object is associated with.
     *
     * @return the drawing context of this object (as given by its document)
     */
    public de.torrino.drawing.DocumentVersion getDrawingContext() {
        return getDocument().getVersion();
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Gets the associated copy context.
     *
     * @return the associated CloneSession object
     */
    protected final CloneSession getCopyContext() {
        return getDocument().getCloneSession();
    }

    protected boolean isTextEnabled() {
        return getDocument().isTextEnabled();
    }

    protected boolean isLocked() {
        return getDocument().isPropertyChangeEnabled();
    }

    public abstract Severity getImportance();

    public abstract de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg();

    protected de.torrino.util.FlagSet<PrivacyLeakFlags> getDefaultPrivacyLeakFlags() {
        // Objects with extended data report EED_ONLY; all others report CLASS_FLAGS.
        return xData != null ? PrivacyLeakFlags.EED_ONLY : PrivacyLeakFlags.CLASS_FLAGS;
    }

    public void checkSameDocumentAs(DrawingObject o) {
        checkSameDocument(this, o);
    }

    public void checkDocument(de.torrino.drawing.Document doc) {
        checkDocumentOwner(doc, this);
    }

    /**
     * Make sure that the entities refer to the identical drawing, otherwise raise a documentException.
     *
     * @param e1 the first entity to check
     * @param e2 the second entity to check
     * @throws de.torrino.drawing.DocumentException if the two entities are from different drawings
     */
    public static void checkSameDocument(DrawingObject e1, DrawingObject e2) {
        checkDocumentOwner(e1.getDocument(), e2);
    }

    public static void checkDocumentOwner(de.torrino.drawing.Document doc, DrawingObject obj) {
        // A null object always passes the check.
        if (obj != null && doc != obj.getDocument()) {
            throw new de.torrino.drawing.DocumentException("err!ObjectTwoDrawings");
        }
    }

    /**
     * Closing tag of a group.
     */
    public static final Tag END_MARKER = new StringTag((short) 102, "}");

    public static final Tag EMBEDDED_MARKER = new StringTag((short) 101, "Embedded Object");
}
