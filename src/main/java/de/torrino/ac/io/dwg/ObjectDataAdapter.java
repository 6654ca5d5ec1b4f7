package de.torrino.ac.io.dwg;

import de.torrino.ac.database.EntityColor;

import unnamed.BitInput;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.ResolveCallback;
import unnamed.Vector3;

/**
 * Gives the decoders that read through {@link BitInput} or {@link ObjectRecord} access to the
 * data of the object being read by a {@link DwgReader}. Handle references are read relative to
 * the handle of that object.
 */
public class ObjectDataAdapter implements ObjectRecord {
    private final DwgReader reader;
    private final long handle;

    /**
     * @param reader the reader, positioned in the object data
     * @param handle the handle of the object being read
     */
    public ObjectDataAdapter(DwgReader reader, long handle) {
        this.reader = reader;
        this.handle = handle;
    }

    @Override
    public boolean isR13R14() {
        return reader.isR13R14();
    }

    @Override
    public short readBitShort() {
        return reader.readBitShort();
    }

    @Override
    public int readBitLong() {
        return reader.readBitLong();
    }

    @Override
    public double readBitDouble() {
        return reader.readBitDouble();
    }

    @Override
    public double readRawDouble() {
        return reader.readRawDouble();
    }

    @Override
    public Vector3 readPoint3D() {
        return reader.readBitVector3D();
    }

    @Override
    public double readBitDoubleWithDefault(double defaultValue) {
        return reader.readBitDoubleWithDefault(defaultValue);
    }

    /** B */
    @Override
    public boolean isDeleted() {
        return reader.readBool();
    }

    /** B */
    @Override
    public boolean hasExtendedData() {
        return reader.readBool();
    }

    /**
     * H: reads a handle reference and resolves it when the referenced object is read.
     *
     * @return the referenced handle
     */
    @Override
    public long resolveHandle(ResolveCallback callback) {
        final long target = reader.readHandle(handle).getHandle();
        reader.addHandleResolver(target, callback);
        return target;
    }

    /** 3BD */
    @Override
    public Point3 readPoint() {
        return reader.readBitPoint3D();
    }

    /** CMC */
    @Override
    public EntityColor readColor() {
        return reader.readCmColor();
    }

    /** T */
    @Override
    public String readText() {
        return reader.readVariableText();
    }

    /** BL */
    public int readCount() {
        return reader.readBitLong();
    }

    /** BL */
    public int readInt() {
        return reader.readBitLong();
    }

    /** BS */
    public short readShort() {
        return reader.readBitShort();
    }

    /** BD */
    public double readDouble() {
        return reader.readBitDouble();
    }

    /** 3BD */
    public Vector3 readVector3() {
        return reader.readBitVector3D();
    }

    /** 3BD */
    public Vector3 readVector() {
        return reader.readBitVector3D();
    }
}
