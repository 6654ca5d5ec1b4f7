package de.torrino.util;

/**
 * A flag that can be tested, set and cleared in a bit mask.
 * <p>
 * Flag enums implement this by delegating to a {@link BitFlag}, which gives each constant its bit.
 */
public interface Flag {

    /**
     * Is this flag set in the given mask?
     *
     * @param mask the mask to test
     * @return {@code true} if all bits of this flag are set in {@code mask}
     */
    boolean isSetIn(BitMask mask);

    /**
     * Set this flag in a mask.
     *
     * @param mask the mask to extend
     * @return a mask with the bits of {@code mask} and this flag
     */
    BitMask setIn(BitMask mask);

    /**
     * Clear this flag in a mask.
     *
     * @param mask the mask to reduce
     * @return a mask with the bits of {@code mask} except this flag
     */
    BitMask clearIn(BitMask mask);
}
