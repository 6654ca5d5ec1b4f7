/*
 * Holds one block of modeler data for a LoftedSurface: a version, optional text lines and an
 * optional binary payload of bitLength bits. LoftedSurface routes codes 90, 70 and 1 here. The
 * first 90 sets the version; the next sets the bit length and registers an AcisBinaryReader under
 * "BINARY_310", which later stores the bytes in binaryData. write emits the same sequence back.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;
import unnamed.Unwrappable;

public class LoftedSurfaceAcisData implements ContextBase, Unwrappable<LoftedSurfaceAcisData> {

    final LoftedSurface owner;
    private int version;
    private List<String> lines;
    private int bitLength;
    /**
     * Package-private so that AcisBinaryReader.onComplete can assign it.
     */
    byte[] binaryData;

    LoftedSurfaceAcisData(LoftedSurface owner) {
        this.owner = owner;
    }

    /**
     * The list and the array are copied, so the new object does not share them with the caller.
     */
    public LoftedSurfaceAcisData(LoftedSurface owner, int version, List lines, int bitLength, byte[] binaryData) {
        this.owner = owner;
        this.version = version;
        this.lines = lines != null ? new ArrayList<>(lines) : null;
        this.bitLength = bitLength;
        this.binaryData = binaryData != null ? binaryData.clone() : null;
    }

    public LoftedSurfaceAcisData(LoftedSurface owner, LoftedSurfaceAcisData source) {
        this(owner, source.version, source.lines, source.bitLength, source.binaryData);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 70 : // Is written if text is in ASCII
                // Accepted only with version 16 and no lines yet, where it opens the line list;
                // returning false lets LoftedSurface treat the code as its flags.
                if (this.version == 16 && this.lines == null) {
                    this.lines = new LinkedList<>();
                    return true;
                }
                return false;
            default: return false;
        }
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        switch (code) {
            case 90 :
                // The version counts as unset while it is 0, so a first 90 carrying 0 makes the
                // next 90 a version as well.
                if (this.version == 0) {
                    this.version = value;
                } else {
                    this.bitLength = value;
                    // The expected length is the bit count rounded up to whole bytes, plus one.
                    // Example: 100 bits gives (107)/8 = 13, plus 1 = 14 bytes, with the length
                    // forced.
                    int bytes = (this.bitLength + 7) / 8 + 1;
                    context.setAttribute(this.owner,
                            "BINARY_310", new AcisBinaryReader(this, this, bytes, true));
                }
                return true;
            default: return false;
        }
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 1 :
                // Lines that arrive without a preceding code 70 are still kept, after an error is
                // logged.
                if (this.lines == null) {
                    Debug.error("Reading unexpected SAT lines for entity %0", this);
                    this.lines = new LinkedList<>();
                }
                // Stored after unscrambleText; write converts each line back with unscrambleAlias.
                this.lines.add(ModelerGeometry.unscrambleText(value));
                return true;
            default: return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    @Override
    public void write(DxfWriter o) {
        o.writeInt(90, this.version);
        if (this.lines != null) {
            o.write(70, true);
            for (String line : this.lines) {
                o.write(1, ModelerGeometry.unscrambleAlias(line));
            }
        }
        // When the stored array is exactly the rounded byte count (13 bytes for 100 bits), it is
        // written with one extra 0xcc byte, so its length matches the plus one that readInt
        // expects; other lengths are written as stored.
        if (this.bitLength > 0 && this.binaryData != null) {
            o.writeInt(90, this.bitLength);
            int bytes = (this.bitLength + 7) / 8;
            if (bytes == this.binaryData.length) {
                final byte[] data = Arrays.copyOf(this.binaryData, bytes + 1);
                data[bytes] = (byte) 0xcc;
                o.write(310, data);
            } else {
                o.write(310, this.binaryData);
            }
        }
    }

    @Override
    public LoftedSurfaceAcisData getValue() {
        // Returns a copy that keeps the same owner.
        return new LoftedSurfaceAcisData(this.owner, this);
    }

    public String getText() {
        return this.lines != null ? EmptyIterators.join("\n", this.lines) : null;
    }

    /**
     * LoftedSurface uses this to decide whether the next code 90 starts a new entry.
     */
    boolean hasContent() {
        return this.bitLength > 0 || this.lines != null;
    }
}
