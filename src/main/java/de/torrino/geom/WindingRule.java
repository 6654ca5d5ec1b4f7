package de.torrino.geom;

import java.awt.geom.PathIterator;

/**
 * The winding rules of {@link PathIterator}.
 */
public enum WindingRule {
    /** {@link PathIterator#WIND_EVEN_ODD} */
    EvenOdd(PathIterator.WIND_EVEN_ODD),
    /** {@link PathIterator#WIND_NON_ZERO} */
    NonZero(PathIterator.WIND_NON_ZERO);

    /** The {@link PathIterator} constant. */
    public final int value;

    WindingRule(int value) {
        this.value = value;
    }

    /**
     * Gets the rule for a {@link PathIterator} constant.
     *
     * @param value {@link PathIterator#WIND_EVEN_ODD} or {@link PathIterator#WIND_NON_ZERO}
     * @return the rule
     * @throws IllegalArgumentException for any other value
     */
    public static WindingRule fromValue(int value) {
        for (WindingRule rule : values()) {
            if (rule.value == value) {
                return rule;
            }
        }
        throw new IllegalArgumentException("Unknown winding rule: " + value);
    }
}
