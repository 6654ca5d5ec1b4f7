package de.torrino.util;

/**
 * A flag standing for one bit of a mask.
 */
public final class BitFlag implements Flag {

    private final int bits;

    private BitFlag(int bits) {
        this.bits = bits;
    }

    /**
     * Get the flag for a bit position.
     *
     * @param bit the bit position, 0 for the lowest bit (value 1)
     * @return the flag for bit {@code bit}
     */
    public static BitFlag forBit(int bit) {
        if (bit < 0 || bit >= Integer.SIZE) {
            throw new IllegalArgumentException("Bit position out of range: " + bit);
        }
        return new BitFlag(1 << bit);
    }

    @Override
    public boolean isSetIn(BitMask mask) {
        return (mask.toInt() & bits) == bits;
    }

    @Override
    public BitMask setIn(BitMask mask) {
        return BitMask.of(mask.toInt() | bits);
    }

    @Override
    public BitMask clearIn(BitMask mask) {
        return BitMask.of(mask.toInt() & ~bits);
    }

    @Override
    public String toString() {
        return "BitFlag[" + Integer.numberOfTrailingZeros(bits) + "]";
    }
}
