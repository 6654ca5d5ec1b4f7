package de.torrino.ac.io.dwg;

import java.io.EOFException;

import lombok.SneakyThrows;
import unnamed.BitPosition;
import unnamed.ByteSource;

/**
 * Bit stream over a {@link ByteSource}. Positions are absolute positions in the source. A stream
 * may cover only a part of its source (see {@link #slice(BitPosition, long)}); reading beyond its
 * end throws an {@link EOFException}.
 */
public class BitStreamReader extends BitStream {
    private final ByteSource source;
    /** First bit of this stream. */
    private final long start;
    /** Bit after the last bit of this stream. */
    private final long end;
    /** Current bit. */
    private long bit;

    /**
     * Creates a stream over a whole source.
     *
     * @param source   the bytes
     * @param startBit the start position, in bits
     */
    public BitStreamReader(ByteSource source, long startBit) {
        this(source, startBit, Long.MAX_VALUE);
    }

    private BitStreamReader(ByteSource source, long startBit, long endBit) {
        this.source = source;
        this.start = startBit;
        this.end = endBit;
        this.bit = startBit;
    }

    @Override
    @SneakyThrows
    public int readBits(int count) {
        if (count == 0) {
            return 0;
        }
        if (bit + count > end) {
            throw new EOFException("Trying to read after end of bit stream!");
        }
        int result = 0;
        while (count > 0) {
            final int used = (int) (bit & 7);
            final int available = 8 - used;
            final int b = source.readByteAt(bit >>> 3);
            if (b < 0) {
                throw new EOFException("Trying to read after end of data!");
            }
            final int take = Math.min(available, count);
            result = (result << take) | ((b >>> (available - take)) & ((1 << take) - 1));
            bit += take;
            count -= take;
        }
        return result;
    }

    @Override
    @SneakyThrows
    public void readBytes(byte[] buffer, int offset, int length) {
        if ((bit & 7) != 0) {
            super.readBytes(buffer, offset, length);
            return;
        }
        if (bit + 8L * length > end) {
            throw new EOFException("Trying to read after end of bit stream!");
        }
        int done = 0;
        while (done < length) {
            final int n = source.readBytesAt((bit >>> 3) + done, buffer, offset + done, length - done);
            if (n <= 0) {
                throw new EOFException("Trying to read after end of data!");
            }
            done += n;
        }
        bit += 8L * length;
    }

    @Override
    public BitPosition getPosition() {
        return new BitPosition(bit);
    }

    @Override
    @SneakyThrows
    public void setPosition(BitPosition position) {
        final long p = position.getRawBits();
        if (p < start || p > end) {
            throw new EOFException("Position " + position + " outside of bit stream!");
        }
        bit = p;
    }

    @Override
    public BitStream slice(BitPosition start, long bitCount) {
        final BitStreamReader s = new BitStreamReader(source, start.getRawBits(), start.getRawBits() + bitCount);
        s.setTextMapper(getTextMapper());
        return s;
    }
}
