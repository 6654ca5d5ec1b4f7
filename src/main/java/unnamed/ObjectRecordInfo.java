package unnamed;

import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;

/**
 * Basic information about an entry in the objects section,
 * including the positions of its string and handle streams.
 *
 * @see StringListReader An error note that wraps the list of individual strings.
 */
public class ObjectRecordInfo implements ObjectRecordView {
    /**
     * The DWG type code for this record
     */
    public final short type;
    /**
     * The start position of the object record
     */
    public final BitPosition startPosition;
    /**
     * The end position of the record's data.
     */
    public final BitPosition endPosition;
    /**
     * The <em>start</em> position of the handles
     */
    public final BitPosition handlePosition;
    /**
     * The start position of the strings
     */
    public BitPosition stringStreamPosition;
    /**
     * Size in bytes, counted from {@link #endPosition}
     */
    public final long bitOffset;
    /**
     * The size of the handle stream, in bits
     */
    public final int handleBitCount;

    /**
     * Internal flag.
     */
    private boolean flag;

    /**
     * The owning object
     */
    private DrawingObject owner;

    /**
     * The size of the string stream, accessible via {@link #getStringStreamSize()};
     */
    private long stringStreamSize;

    /**
     * The size of the string stream in bits
     */
    private long stringStreamBits;

    /**
     * Constructor
     *
     * @param type             the DWG type id
     * @param startPosition    the record's start position
     * @param endPosition      the end position of the record's data
     * @param handlePosition   the start position of the handle stream
     * @param bitOffset        the size in bytes, counted from the end position
     * @param handleBitCount   the size of the handle stream in bits
     */
    ObjectRecordInfo(short type, BitPosition startPosition, BitPosition endPosition, BitPosition handlePosition, long bitOffset, int handleBitCount) {
        this.type = type;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.handlePosition = handlePosition;
        this.bitOffset = bitOffset;
        this.handleBitCount = handleBitCount;
    }

    /**
     * Returns the end position of the stream, taking alignment into account
     *
     * @return the overall position
     */
    public BitPosition getEndPosition() {
        // bitOffset counts bytes, hence the factor 8. Example: endPosition at bit 1000 with
        // bitOffset 10 gives bit 1080 before alignment.
        return endPosition
                .plus(8L * bitOffset)
                .alignToByte();
    }

    /**
     * Sets up the string stream and handle stream positions for R2010 and newer.
     *
     * @param reader the reader to use
     * @throws EOFException on EOF
     */
    public void readStringStream(DwgReader reader) throws EOFException {
        // Before R2010 nothing is set here, so getStartPosition throws unless
        // setStringStreamPosition was called.
        if (reader.isR2010AndNewer()) {
            // The handle stream fills the last handleBitCount bits of the bitOffset bytes, and the
            // string stream lies before it. Example: bitOffset 100 (800 bits) and handleBitCount
            // 160 put the handle stream 640 bits after endPosition.
            BitPosition position = endPosition.plus((bitOffset << 3) - handleBitCount);
            // store position, to reset for actual reading
            Pair<BitPosition, Long> info = reader.setupStringStream(endPosition, (int) (position.getRawBits() - endPosition.getRawBits()));
            stringStreamPosition = info.first;
            stringStreamSize = info.second;
            // StringListReader uses this bit count to find the last bit of the string stream.
            stringStreamBits = position.getRawBits() - endPosition.getRawBits();
            // set the reader to the handle stream
            reader.setupHandleStream(position, handleBitCount);
        }
    }

    /**
     * Sets the flag
     *
     * @param flag the flag to set
     */
    void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Getter for owner
     *
     * @return the owning object
     */
    @Override
    public DrawingObject getOwner() {
        return owner;
    }

    /**
     * Sets the owner
     *
     * @param owner the owner to set
     */
    public void setOwner(DrawingObject owner) {
        this.owner = owner;
    }

    /**
     * Returns the start position of the handle stream.
     * This is the {@link #endPosition}, offset by the {@link #bitOffset} minus the {@link #handleBitCount}.
     *
     * @return the handle stream position
     */
    public BitPosition getHandlePosition() {
        return endPosition.plus((bitOffset << 3) - handleBitCount);
    }

    /**
     * Sets the bit count
     *
     * @param stringStreamBits the bit count to set
     */
    void setStringStreamBits(long stringStreamBits) {
        this.stringStreamBits = stringStreamBits;
    }

    /**
     * Getter for bit count of string stream in bits
     *
     * @return the bit count
     */
    public long getStringStreamBits() {
        return stringStreamBits;
    }

    /**
     * Sets the stream position
     *
     * @param stringStreamPosition the stream position to set
     */
    void setStringStreamPosition(BitPosition stringStreamPosition) {
        this.stringStreamPosition = stringStreamPosition;
    }

    @Override
    public BitPosition getStringStreamPosition() {
        // Valid only after readStringStream on R2010 and newer, or after setStringStreamPosition.
        if (stringStreamPosition == null) {
            throw new InternalError("Called too early!");
        }
        return stringStreamPosition;
    }

    /**
     * Getter for string stream size
     *
     * @return the string stream size
     */
    @Override
    public long getStringStreamSize() {
        return stringStreamSize;
    }
}
