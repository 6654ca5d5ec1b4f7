/*
 * Finds a byte pattern in a buffer by looking at the last byte of each pattern-sized window. A
 * per-byte table records where that byte sits in the pattern, and the search uses it to test
 * candidate starts or skip ahead. The table is built once in the constructor from the pattern.
 * Equality and hashing go by the pattern bytes.
 */
package unnamed;

import java.util.Arrays;

/**
* A search engine for byte patterns.
*/
public class BytePatternSearch {

    private final byte[] pattern;

    // negated pattern offsets, indexed by unsigned byte value
    private final int[][] positionsByByte = new int[256][];

    public BytePatternSearch (byte... pattern) {
        if (pattern.length == 0) {
            throw new IllegalArgumentException("Empty sentinel is not allowed!");
        }
        this.pattern = pattern;
        indexPositions();
    }

    public BytePatternSearch (int... pattern) {
        this(EmptyIterators.toByteArray(pattern));
    }

    public byte[] getPattern () {
        return pattern.clone();
    }

    /**
     * Builds each list by prepending, so later pattern positions come first; for the pattern {A,
     * B, A}, byte A maps to {-2, 0} and B to {-1}.
     */
    private void indexPositions () {
        for (int i = 0; i < pattern.length; i++) {
            int idx = NumericUtil.unsignedByte(pattern[i]);
            if (positionsByByte[idx] == null) {
                positionsByByte[idx] = new int[] { -i };
            } else {
                int l = positionsByByte[idx].length;
                int[] newEntry = new int[l + 1];
                newEntry[0] = -i;
                System.arraycopy(positionsByByte[idx], 0, newEntry, 1, l);
                positionsByByte[idx] = newEntry;
            }
        }
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BytePatternSearch that = (BytePatternSearch) o;

        if (!Arrays.equals(pattern, that.pattern)) return false;

        return true;
    }

    @Override
    public int hashCode () {
        return Arrays.hashCode(pattern);
    }

    public int getLength () {
        return pattern.length;
    }

    /**
     * Compares only the first l pattern bytes against buf from startIndex; an l above the pattern
     * length fails at once.
     */
    public boolean matchesAt (byte[] buf, int startIndex, int l) {
        if (l > pattern.length) {
            return false;
        }
        for (int i = 0; i < l; i++) {
            if (pattern[i] != buf[startIndex + i]) {
                return false;
            }
        }
        return true;
    }

    public int indexOf (byte[] buf) {
        return indexOf(buf, 0);
    }

    public int indexOf (byte[] buf, int startIndex) {
        return search(buf, startIndex, buf.length);
    }

    /**
    * Looks for the pattern in the buffer.
    * Returns pattern index within the buffer, on success,
    * -1 otherwise.
    *
    * @param buf to search in
    * @param startIndex index to start
    * @param endIndex one after last index to search
    * @return see above
    */
    public int search (byte[] buf, int startIndex, int endIndex) {
        // Example: pattern {10, 20} in buf {00, 00, 10, 20}. The first window ends at byte 00,
        // which is absent, so startIndex jumps to 2. The next window ends at 20 with offset -1,
        // which leads back to index 2. There 10 has offset 0 and matchesAt confirms the match, so
        // 2 is returned.
        while (startIndex < endIndex) {
            // The window's last byte, clipped to endIndex near the end of the range.
            int index = Math.min(startIndex + pattern.length, endIndex) - 1;
            byte b = buf[index];
            int[] positions = positionsByByte[NumericUtil.unsignedByte(b)];
            if (positions != null) {
                int idx = 0;
                for (int i : positions) {
                    // Each listed offset is a guess of where this byte sits in the pattern; a
                    // non-negative result is a match start, a negative one a shift hint.
                    int result = matchBacktrack(buf, startIndex, index, i);
                    if (result >= 0) {
                        return result;
                    }
                    idx = Math.min(result, idx);
                }
                // Advances by one minus the most negative hint, so a hint of -1 moves two bytes.
                startIndex += 1 - idx;
                continue;
            }
            // A byte absent from the pattern rules out any match covering it, so the next window
            // starts just past it.
            startIndex += pattern.length;
        }
        return -1;
    }

    // Walks back from the given byte towards the pattern start; returns the match index or a negative shift.
    private int matchBacktrack (byte[] buf, int startIndex, int sentinelIndex, int offset) {
        int index;
        // Offset zero means the candidate start is sentinelIndex itself, so the bytes are compared
        // directly. The length is clipped to what is left in buf, so a pattern prefix at the very
        // end of the buffer counts as a match.
        if (offset == 0) {
            index = sentinelIndex;
            return matchesAt(buf, index, Math.min(buf.length - index, pattern.length)) ? index : 1 - pattern.length;
        }
        index = sentinelIndex + offset;
        // The candidate start lies before the search start, so the distance back is returned as a
        // negative hint.
        if (index < startIndex) {
            return index - startIndex;
        }
        byte b = buf[index];
        int[] positions = positionsByByte[NumericUtil.unsignedByte(b)];
        if (positions == null) {
            return -offset - pattern.length;
        }
        // Default hint, kept when no deeper candidate gives a larger shift.
        int idx = -offset - pattern.length;
        for (int i : positions) {
            int result = matchBacktrack(buf, startIndex, index, i);
            if (result >= 0) {
                return result;
            }
            idx = Math.min(result, idx);
        }
        return idx;
    }

    @Override
    public String toString () {
        StringBuilder sb = new StringBuilder(4 * getLength() + 3);
        sb.append("{ ");
        boolean first = true;
        for (byte b : pattern) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            // Two lowercase hex digits per byte, so -1 prints as ff.
            sb.append(String.format("%02x", b));
        }
        return sb.append(" }").toString();
    }
}
