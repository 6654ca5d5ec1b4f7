package de.torrino.util;

/**
 * An immutable combination of flag bits, as stored in a drawing.
 */
public final class BitMask {

    /** The mask without any bit set. */
    static final BitMask NONE = new BitMask(0);

    private final int bits;

    private BitMask(int bits) {
        this.bits = bits;
    }

    /**
     * Get the mask for a raw value.
     *
     * @param bits the raw bits
     * @return the mask
     */
    static BitMask of(int bits) {
        return bits == 0 ? NONE : new BitMask(bits);
    }

    /**
     * Get the raw bits of this mask.
     *
     * @return the bits as an int
     */
    public int toInt() {
        return bits;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BitMask && ((BitMask) obj).bits == bits;
    }

    @Override
    public int hashCode() {
        return bits;
    }

    @Override
    public String toString() {
        return "0x" + Integer.toHexString(bits);
    }
}
