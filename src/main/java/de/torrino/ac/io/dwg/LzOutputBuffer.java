package de.torrino.ac.io.dwg;

import java.util.Arrays;

/**
 * Output buffer of the section decompression. Besides plain bytes it can copy a run of bytes
 * that were already written, which is how LZ77 back references are expanded.
 */
class LzOutputBuffer {
    private byte[] data;
    private int count;

    /**
     * @param capacity expected number of bytes; the buffer grows if more are written
     */
    LzOutputBuffer(int capacity) {
        data = new byte[Math.max(capacity, 16)];
    }

    private void ensureCapacity(int required) {
        if (required > data.length) {
            data = Arrays.copyOf(data, Math.max(required, 2 * data.length));
        }
    }

    /**
     * Appends one byte.
     *
     * @param b the byte, only the low 8 bits are used
     */
    void write(int b) {
        ensureCapacity(count + 1);
        data[count++] = (byte) b;
    }

    /**
     * Appends a run of bytes.
     *
     * @param src    source array
     * @param offset start in source
     * @param length number of bytes
     */
    void write(byte[] src, int offset, int length) {
        ensureCapacity(count + length);
        System.arraycopy(src, offset, data, count, length);
        count += length;
    }

    /**
     * Copies {@code length} bytes starting {@code distance} bytes before the current end. The
     * runs may overlap (distance smaller than length), then the copied bytes repeat.
     *
     * @param distance distance back from the current end, at least 1
     * @param length   number of bytes to copy
     */
    void copyBack(int distance, int length) {
        int from = count - distance;
        if (distance <= 0 || from < 0) {
            throw new IllegalStateException("Invalid back reference distance " + distance + " at " + count);
        }
        ensureCapacity(count + length);
        for (int i = 0; i < length; ++i) {
            data[count++] = data[from++];
        }
    }

    /**
     * @return number of bytes written so far
     */
    int getCount() {
        return count;
    }

    /**
     * @return a copy of the bytes written so far
     */
    byte[] toByteArray() {
        return Arrays.copyOf(data, count);
    }
}
