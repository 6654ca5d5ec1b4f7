/*
 * Holds an opaque byte payload with a declared length. Code 90 supplies the length and installs a
 * BinaryDataCollector in the read context. The code-310 chunks that follow are fed to that
 * collector, which stores the assembled bytes into binaryData. readContents then ensures the array
 * is non-null, and write emits the length and the bytes again.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;
import unnamed.DxfWriter;
import unnamed.EmptyArrays;
import unnamed.ReadContext;

public class BinaryData implements ClassData {

    /**
     * Value as read from code 90; -1 means no length has been read yet.
     */
    private int dataLength;

    byte[] binaryData;

    public BinaryData(int dataLength, byte[] binaryData) {
        this.dataLength = dataLength;
        // A zero-length array is kept as it is; a longer one is cloned, so the caller's later
        // changes do not reach this object.
        this.binaryData = binaryData.length > 0 ? binaryData.clone() : binaryData;
    }

    public BinaryData(BinaryData source) {
        this.dataLength = source.dataLength;
        this.binaryData = source.binaryData != null ? source.binaryData.clone() : null;
    }

    /**
     * Reading state with length -1 and no bytes; accepts() uses these values to decide which codes
     * still belong here.
     */
    BinaryData() {
        this.dataLength = -1;
        this.binaryData = null;
    }

    @Override
    public boolean accepts(final int marker) {
        switch (marker) {
            case 90:
                // Code 90 is taken only once; after a length has been read, a second 90 no longer
                // belongs to this object.
                return this.dataLength < 0;
            case 310:
                // Code 310 counts as this object's only while binaryData is non-null.
                return this.binaryData != null;
            default:
                return false;
        }
    }

    @Override
    public boolean readDouble(final short code, final double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(final short code, final short value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(final short code, final int value, ReadContext context) {
        switch (code) {
            case 90:
                this.dataLength = value;
                // length is given in bits, the collector expects bytes
                context.setAttribute(this, "BIN_CLASS_DATA", new BinaryDataCollector(this, this, (value + 7) / 8));
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readLong(final short code, final long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(final short code, final String value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, ReadContext context) {
        switch (code) {
            case 310:
                // The collector is looked up by this object and the name, so chunks reach only the
                // collector installed by this object's own code 90.
                BinaryDataSink dataStream = (BinaryDataSink) context.getAttribute(this, "BIN_CLASS_DATA");
                if (dataStream != null) {
                    dataStream.feed(value);
                } else {
                    Debug.warn("Getting binary data but have no collector installed!");
                }
                break;

            default:
        }
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        context.setHandler(this);
        if (binaryData == null) {
            // A missing payload is replaced with the shared empty array so write never receives
            // null bytes.
            binaryData = EmptyArrays.EMPTY_BYTES;
        }
        return true;
    }

    @Override
    public void write(DxfWriter out) {
        out.writeInt(90, dataLength);
        out.writeBytes(310, binaryData);
    }

    @Override
    public ClassData getValue() {
        return new BinaryData(this);
    }
}
