package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.ModifiableList;
import unnamed.PersistentList;
import unnamed.ReadContext;

/**
 * The data of a proxy (an entity or object of a class the writing application did not know):
 * the class ids, the drawing format it was saved in, the raw object data and the objects it
 * refers to. It belongs to a {@link ProxyEntity} or {@link ProxyObject}, which routes the
 * groups of its proxy subclass section here.
 *
 */
public class ProxyData {
    /** Key under which the collector of the following binary data is bound in the read context. */
    private static final String BINARY_KEY = "BINARY_310";

    private final DbEntity<?> owner;
    /** The proxy class id: 498 for entities, 499 for objects. */
    private final short proxyClassId;
    private short objectClassId;
    private int flags;
    private int version;
    private boolean extraFlag;
    private long binaryDataBits;
    private byte[] binaryData = new byte[0];
    private byte[] graphicsData;
    private long stringDataBits;
    private byte[] stringData;
    private ModifiableList<ReferenceEntry> references = ModifiableList.emptyMutable();

    /**
     * @param owner        the proxy holding this data
     * @param proxyClassId the proxy class id: 498 for entities, 499 for objects
     */
    public ProxyData(final DbEntity<?> owner, final short proxyClassId) {
        this.owner = owner;
        this.proxyClassId = proxyClassId;
    }

    /**
     * Copies the data of another proxy; its references are taken over for this owner.
     *
     * @param other   the data to copy
     * @param session the clone session
     */
    public void copyFrom(final ProxyData other, final CloneSession session) {
        this.objectClassId = other.objectClassId;
        this.flags = other.flags;
        this.version = other.version;
        this.extraFlag = other.extraFlag;
        this.binaryDataBits = other.binaryDataBits;
        this.binaryData = other.binaryData.clone();
        this.graphicsData = other.graphicsData == null ? null : other.graphicsData.clone();
        this.stringDataBits = other.stringDataBits;
        this.stringData = other.stringData == null ? null : other.stringData.clone();
        this.references = ModifiableList.emptyMutable();
        for (ReferenceEntry r : other.references) {
            this.references = this.references.append(new ReferenceEntry(owner, r.getType(), r.getHandle()));
        }
    }

    /**
     * @param objectClassId the class id of the object the proxy stands for
     */
    public void setObjectClassId(final short objectClassId) {
        this.objectClassId = objectClassId;
    }

    /**
     * @return the class id of the object the proxy stands for
     */
    public short getObjectClassId() {
        return objectClassId;
    }

    /**
     * @return the drawing format the data was saved in (AcDbDwgVersion, e.g. 29 for R2010): the
     * low word of the combined value, which {@link #setFlagsAndVersion(int)} keeps as the flags
     */
    public int getDwgVersion() {
        return flags;
    }

    /**
     * @return whether the original data was saved in DXF (rather than DWG) format
     */
    public boolean isExtraFlag() {
        return extraFlag;
    }

    /**
     * @return the size of the raw object data in bits
     */
    public long getBinaryDataBits() {
        return binaryDataBits;
    }

    /**
     * @return the raw object data
     */
    public byte[] getBinaryData() {
        return binaryData;
    }

    /**
     * @return the size of the raw string data in bits
     */
    public long getStringDataBits() {
        return stringDataBits;
    }

    /**
     * @return the raw string data, {@code null} if there is none
     */
    public byte[] getStringData() {
        return stringData;
    }

    /**
     * @param flags the proxy flags (which operations the proxy allows)
     */
    public void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * @param version the drawing format version the object was saved in
     */
    public void setVersion(final int version) {
        this.version = version;
    }

    /**
     * Sets the flags and the version from their combined form: the flags in the low, the version
     * in the high 16 bits.
     *
     * @param flagsAndVersion the combined value
     */
    public void setFlagsAndVersion(final int flagsAndVersion) {
        this.flags = flagsAndVersion & 0xFFFF;
        this.version = (flagsAndVersion >>> 16) & 0xFFFF;
    }

    /**
     * @param extraFlag whether the original data was saved in DXF (rather than DWG) format
     */
    public void setExtraFlag(final boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * @param bits the size of the data in bits
     * @param data the raw object data
     */
    public void setBinaryData(final Long bits, final byte[] data) {
        this.binaryDataBits = bits;
        this.binaryData = data;
    }

    /**
     * @return the proxy graphics, or {@code null} if there are none
     */
    public byte[] getGraphicsData() {
        return graphicsData;
    }

    /**
     * @param data the proxy graphics: how the entity is drawn without its application
     */
    public void setGraphicsData(final byte[] data) {
        this.graphicsData = data;
    }

    /**
     * @param bits the size of the data in bits
     * @param data the raw string data (drawings from R2007 on keep strings apart)
     */
    public void setStringData(final Long bits, final byte[] data) {
        this.stringDataBits = bits;
        this.stringData = data;
    }

    /**
     * @param type   the kind of the reference
     * @param handle the handle of the referenced object
     */
    public void addObjectReference(final ReferenceType type, final long handle) {
        references = references.append(new ReferenceEntry(owner, type, handle));
    }

    /**
     * @return the references to other objects, in their stored order
     */
    public PersistentList<ReferenceEntry> getReferences() {
        return references;
    }

    public boolean readShort(final short code, final short value, final ReadContext ctx) {
        switch (code) {
        case 70:
            extraFlag = value != 0;
            return true;
        default:
            return false;
        }
    }

    public boolean readInt(final short code, final int value, final ReadContext ctx) {
        switch (code) {
        case 90:
            // the proxy class id is fixed by the owner
            return true;
        case 91:
            objectClassId = (short) value;
            return true;
        case 93:
            // The data follows in groups 310; the size is given in bits.
            binaryDataBits = value;
            ctx.setAttribute(owner, BINARY_KEY, new DataCollector((int) ((value + 7L) / 8)));
            return true;
        case 94:
            // end of the references
            return true;
        case 95:
            setFlagsAndVersion(value);
            return true;
        default:
            return false;
        }
    }

    public boolean readLong(final short code, final long value, final ReadContext ctx) {
        return false;
    }

    public boolean readString(final short code, final String value, final ReadContext ctx) {
        final ReferenceType type = ReferenceType.fromDxfCode(code);
        if (type != null && code % 10 == 0) {
            references = references.append(new ReferenceEntry(owner, type, ObjectHandle.parseHandleOrZero(value)));
            return true;
        }
        return false;
    }

    public boolean readBytes(final short code, final byte[] value, final ReadContext ctx) {
        return false;
    }

    /**
     * Writes the subclass marker of the proxy and the data.
     *
     * @param writer the DXF output
     */
    public void write(final DxfWriter writer) {
        writer.writeString(100, proxyClassId == 498 ? "AcDbProxyEntity" : "AcDbProxyObject");
        writeBody(writer);
    }

    /**
     * Writes the data: class ids, graphics, object data, references and format.
     *
     * @param writer the DXF output
     */
    public void writeBody(final DxfWriter writer) {
        writer.writeInt(90, proxyClassId);
        writer.writeInt(91, objectClassId);
        if (graphicsData != null) {
            writer.writeInt(92, graphicsData.length);
            writer.writeBytes(310, graphicsData);
        }
        writer.writeInt(93, (int) binaryDataBits);
        writer.writeBytes(310, binaryData);
        for (ReferenceEntry r : references) {
            r.write(writer);
        }
        writer.writeInt(94, 0);
        writer.writeInt(95, (version << 16) | (flags & 0xFFFF));
        writer.writeBoolean(70, extraFlag);
    }

    /**
     * Collects the object data from the groups 310 that follow group 93.
     */
    private final class DataCollector extends BinaryDataReader<ProxyData> {
        DataCollector(final int length) {
            super(ProxyData.this, length);
        }

        @Override
        protected void onComplete(final ProxyData data, final byte[] bytes) {
            data.binaryData = bytes;
        }
    }
}
