package de.torrino.ac.io.dwg;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes DWG bit coded values, the counterpart of {@link BitStream} for test data.
 */
public class BitWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int current;
    private int count;

    /** @return the bits written so far */
    public int bitCount() {
        return count;
    }

    /** @return the bits written, padded with zeros to a full byte */
    public byte[] toBytes() {
        final byte[] result = new byte[(count + 7) / 8];
        System.arraycopy(bytes.toByteArray(), 0, result, 0, count / 8);
        if (count % 8 != 0) {
            result[count / 8] = (byte) (current << (8 - count % 8));
        }
        return result;
    }

    /** The lowest {@code n} bits of {@code value}, highest first. */
    public BitWriter bits(long value, int n) {
        for (int i = n - 1; i >= 0; --i) {
            current = (current << 1) | (int) ((value >>> i) & 1);
            if (++count % 8 == 0) {
                bytes.write(current);
                current = 0;
            }
        }
        return this;
    }

    /** The bits of another writer. */
    public BitWriter append(BitWriter other) {
        final byte[] b = other.toBytes();
        for (int i = 0; i < other.count; ++i) {
            bits(b[i / 8] >> (7 - i % 8), 1);
        }
        return this;
    }

    /** B */
    public BitWriter b(boolean value) {
        return bits(value ? 1 : 0, 1);
    }

    /** RC */
    public BitWriter rc(int value) {
        return bits(value, 8);
    }

    /** RS, low byte first. */
    public BitWriter rs(int value) {
        return rc(value).rc(value >> 8);
    }

    /** RL, low byte first. */
    public BitWriter rl(int value) {
        return rs(value).rs(value >> 16);
    }

    /** RD, low byte first. */
    public BitWriter rd(double value) {
        final long v = Double.doubleToLongBits(value);
        return rl((int) v).rl((int) (v >>> 32));
    }

    /** BS: 10 for zero, else 00 and RS. */
    public BitWriter bs(int value) {
        return value == 0 ? bits(2, 2) : bits(0, 2).rs(value);
    }

    /** BL: 10 for zero, else 00 and RL. */
    public BitWriter bl(int value) {
        return value == 0 ? bits(2, 2) : bits(0, 2).rl(value);
    }

    /** BD: 10 for 0.0, 01 for 1.0, else 00 and RD. */
    public BitWriter bd(double value) {
        return value == 0.0 ? bits(2, 2) : value == 1.0 ? bits(1, 2) : bits(0, 2).rd(value);
    }

    /** DD: 00 for the default, else 11 and RD. */
    public BitWriter dd(double value, double defaultValue) {
        return value == defaultValue ? bits(0, 2) : bits(3, 2).rd(value);
    }

    /** TU: BS length and UTF-16 characters, low byte first. */
    public BitWriter tu(String text) {
        bs(text.length());
        for (byte b : text.getBytes(StandardCharsets.UTF_16LE)) {
            rc(b);
        }
        return this;
    }

    /** H: 4 bits code, 4 bits byte count, the bytes of the handle, highest first. */
    public BitWriter h(int code, int handle) {
        return bits(code, 4).bits(1, 4).rc(handle);
    }
}
