package de.torrino.ac.io.dwg;

import de.torrino.ac.database.ReferenceType;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.drawing.DwgFormatException;

import java.nio.charset.StandardCharsets;

import unnamed.BitPosition;

/**
 * A stream of bits in DWG order (most significant bit of each byte first) and the value codes of
 * the DWG format built on it.
 * <p>
 * Codes: B bit, BB bit pair, BS bit short, BL bit long, BLL bit long long, BD bit double,
 * DD bit double with default, RC/RS/RL/RLL/RD raw char/short/long/long long/double (little
 * endian), MC/MS modular char/short, H handle reference, T/TU text, OT object type.
 * <p>
 * Reading beyond the end of the stream throws an {@link java.io.EOFException} without declaring
 * it. As an {@link ObjectLocator} the stream reads the next handle reference.
 */
public abstract class BitStream implements ObjectLocator {
    /** Decodes 8-bit text. */
    private FontCharset textMapper;

    /**
     * Reads up to 32 bits, the first read bit becomes the highest bit of the result.
     *
     * @param count number of bits, 0 to 32
     *
     * @return the bits, right aligned
     */
    public abstract int readBits(int count);

    /**
     * @return the current position
     */
    public abstract BitPosition getPosition();

    /**
     * Moves to a position.
     *
     * @param position the new position
     */
    public abstract void setPosition(BitPosition position);

    /**
     * Creates a stream over a part of the bytes of this stream.
     *
     * @param start    start position
     * @param bitCount number of bits the new stream covers
     *
     * @return a new stream positioned at {@code start}, ending after {@code bitCount} bits
     */
    public abstract BitStream slice(BitPosition start, long bitCount);

    public FontCharset getTextMapper() {
        return textMapper;
    }

    public void setTextMapper(FontCharset textMapper) {
        this.textMapper = textMapper;
    }

    /**
     * Skips bits.
     *
     * @param bitCount number of bits to skip
     */
    public void skip(long bitCount) {
        setPosition(getPosition().plus(bitCount));
    }

    /**
     * Skips bytes.
     *
     * @param byteCount number of bytes to skip
     */
    public void skipBytes(long byteCount) {
        skip(8L * byteCount);
    }

    /**
     * Reads bytes (8 bits each, not necessarily aligned).
     *
     * @param buffer target
     * @param offset start in target
     * @param length number of bytes
     */
    public void readBytes(byte[] buffer, int offset, int length) {
        for (int i = 0; i < length; ++i) {
            buffer[offset + i] = (byte) readBits(8);
        }
    }

    /**
     * Fills a buffer.
     *
     * @param buffer target
     */
    public void readBytes(byte[] buffer) {
        readBytes(buffer, 0, buffer.length);
    }

    // ---- B, BB, 3B ----

    /** B: one bit as 0 or 1. */
    public int readBit() {
        return readBits(1);
    }

    /** B: one bit as boolean. */
    public boolean readBool() {
        return readBits(1) != 0;
    }

    /** BB: two bits. */
    public int readBitPair() {
        return readBits(2);
    }

    /**
     * 3B: up to three bits, stopping at the first 0 bit: 0, 10, 110, 111 give 0, 2, 6, 7.
     */
    public int readTripleBits() {
        int value = 0;
        for (int i = 0; i < 3; ++i) {
            final int bit = readBits(1);
            value = (value << 1) | bit;
            if (bit == 0) {
                break;
            }
        }
        return value;
    }

    // ---- raw values (little endian) ----

    /** RC: one byte, 0 to 255. */
    public char readRawChar() {
        return (char) readBits(8);
    }

    /** RS: 16 bits, low byte first. */
    public short readRawShort() {
        final int low = readBits(8);
        return (short) ((readBits(8) << 8) | low);
    }

    /** RL: 32 bits, low byte first. */
    public int readRawLong() {
        final int b0 = readBits(8);
        final int b1 = readBits(8);
        final int b2 = readBits(8);
        return (readBits(8) << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /** Same as {@link #readRawLong()}. */
    public int readInt() {
        return readRawLong();
    }

    /** RLL: 64 bits, low long first. */
    public long readRawLongLong() {
        final long low = readRawLong() & 0xFFFFFFFFL;
        return ((long) readRawLong() << 32) | low;
    }

    /** Same as {@link #readRawLongLong()}. */
    public long readLong() {
        return readRawLongLong();
    }

    /** RD: IEEE 754 double, little endian. */
    public double readRawDouble() {
        return Double.longBitsToDouble(readRawLongLong());
    }

    // ---- bit coded values ----

    /** BS: 00 raw short, 01 unsigned char, 10 zero, 11 256. */
    public short readBitShort() {
        switch (readBits(2)) {
            case 0:
                return readRawShort();
            case 1:
                return (short) readBits(8);
            case 2:
                return 0;
            default:
                return 256;
        }
    }

    /** BL: 00 raw long, 01 unsigned char, 10 zero, 11 not used. */
    public int readBitLong() {
        switch (readBits(2)) {
            case 0:
                return readRawLong();
            case 1:
                return readBits(8);
            case 2:
                return 0;
            default:
                throw new DwgFormatException("Invalid bit long code 3 at " + getPosition());
        }
    }

    /**
     * BLL: a 3-bit byte count followed by that many bytes, low byte first.
     */
    public long readBitLongLong() {
        final int count = readBits(3);
        long value = 0L;
        for (int i = 0; i < count; ++i) {
            value |= ((long) readBits(8)) << (8 * i);
        }
        return value;
    }

    /** BD: 00 raw double, 01 1.0, 10 0.0, 11 not used. */
    public double readBitDouble() {
        switch (readBits(2)) {
            case 0:
                return readRawDouble();
            case 1:
                return 1.0;
            case 2:
                return 0.0;
            default:
                throw new DwgFormatException("Invalid bit double code 3 at " + getPosition());
        }
    }

    /**
     * DD: 00 the default, 01 the default with its 4 low bytes replaced, 10 the default with its
     * 6 low bytes replaced (bytes 4 and 5 first, then bytes 0 to 3), 11 a raw double.
     *
     * @param defaultValue the default
     */
    public double readBitDoubleWithDefault(double defaultValue) {
        switch (readBits(2)) {
            case 0:
                return defaultValue;
            case 1: {
                long bits = Double.doubleToRawLongBits(defaultValue) & 0xFFFFFFFF00000000L;
                bits |= readRawLong() & 0xFFFFFFFFL;
                return Double.longBitsToDouble(bits);
            }
            case 2: {
                long bits = Double.doubleToRawLongBits(defaultValue) & 0xFFFF000000000000L;
                bits |= ((long) readBits(8)) << 32;
                bits |= ((long) readBits(8)) << 40;
                bits |= readRawLong() & 0xFFFFFFFFL;
                return Double.longBitsToDouble(bits);
            }
            default:
                return readRawDouble();
        }
    }

    /**
     * MC: bytes of 7 value bits, low group first; bit 7 set means another byte follows. In the
     * last byte bit 6 is the sign.
     */
    public int readModularChar() {
        int value = 0;
        int shift = 0;
        for (;;) {
            final int b = readBits(8);
            if ((b & 0x80) == 0) {
                value |= (b & 0x3F) << shift;
                return (b & 0x40) != 0 ? -value : value;
            }
            value |= (b & 0x7F) << shift;
            shift += 7;
        }
    }

    /**
     * MC without sign: all 7 value bits of every byte count.
     */
    public long readUnsignedModularChar() {
        long value = 0;
        int shift = 0;
        for (;;) {
            final int b = readBits(8);
            value |= ((long) (b & 0x7F)) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            shift += 7;
        }
    }

    /**
     * MS: little endian 16-bit words of 15 value bits, low group first; bit 15 set means another
     * word follows.
     */
    public int readModularShort() {
        int value = 0;
        int shift = 0;
        for (;;) {
            final int w = readRawShort() & 0xFFFF;
            value |= (w & 0x7FFF) << shift;
            if ((w & 0x8000) == 0) {
                return value;
            }
            shift += 15;
        }
    }

    /**
     * OT (R2010 and newer object type): BB 0 one byte, 1 one byte + 0x1F0, 2 and 3 a raw short.
     */
    public int readObjectType() {
        switch (readBits(2)) {
            case 0:
                return readBits(8);
            case 1:
                return readBits(8) + 0x1F0;
            default:
                return readRawShort() & 0xFFFF;
        }
    }

    // ---- handles ----

    /**
     * H: 4 bits code, 4 bits counter, then counter bytes of the value, high byte first.
     * Codes 2 to 5 give an absolute handle with that reference type. The other codes are
     * relative to the handle of the object being read: 6 is handle + 1, 8 handle - 1, 0xA handle
     * + value and 0xC handle - value; they carry no reference type of their own and are returned
     * as soft pointers.
     *
     * @param base handle of the object being read
     *
     * @return the reference type and the absolute handle
     */
    public ObjectEntry readEntry(long base) {
        final int code = readBits(4);
        final int counter = readBits(4);
        long value = 0L;
        for (int i = 0; i < counter; ++i) {
            value = (value << 8) | readBits(8);
        }
        switch (code) {
            case 2:
                return new ObjectEntry(ReferenceType.SoftOwnershipReference, value);
            case 3:
                return new ObjectEntry(ReferenceType.HardOwnershipReference, value);
            case 4:
                return new ObjectEntry(ReferenceType.SoftPointerReference, value);
            case 5:
                return new ObjectEntry(ReferenceType.HardPointerReference, value);
            case 6:
                return new ObjectEntry(ReferenceType.SoftPointerReference, base + 1);
            case 8:
                return new ObjectEntry(ReferenceType.SoftPointerReference, base - 1);
            case 0xA:
                return new ObjectEntry(ReferenceType.SoftPointerReference, base + value);
            case 0xC:
                return new ObjectEntry(ReferenceType.SoftPointerReference, base - value);
            default:
                // codes 0 and 1 (plain handles, e.g. an object's own handle) are absolute too
                return new ObjectEntry(null, value);
        }
    }

    @Override
    public ObjectEntry locate(long handle) {
        return readEntry(handle);
    }

    // ---- text ----

    /**
     * T: a bit short length followed by that many 8-bit characters in the code page of the
     * drawing.
     *
     * @param cutAtZero if {@code true} the text ends before the first zero character
     */
    public String readText(boolean cutAtZero) {
        final int length = readBitShort() & 0xFFFF;
        final byte[] bytes = new byte[length];
        readBytes(bytes);
        int end = length;
        if (cutAtZero) {
            for (int i = 0; i < length; ++i) {
                if (bytes[i] == 0) {
                    end = i;
                    break;
                }
            }
        }
        if (textMapper == null) {
            return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
        }
        return textMapper.decode(bytes, 0, end);
    }

    /**
     * TU: a bit short length followed by that many UTF-16 characters, low byte first.
     *
     * @param cutAtZero if {@code true} the text ends before the first zero character
     */
    public String readUnicodeText(boolean cutAtZero) {
        final int length = readBitShort() & 0xFFFF;
        final StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            b.append((char) (readRawShort() & 0xFFFF));
        }
        if (cutAtZero) {
            final int zero = b.indexOf("\0");
            if (zero >= 0) {
                b.setLength(zero);
            }
        }
        return b.toString();
    }
}
