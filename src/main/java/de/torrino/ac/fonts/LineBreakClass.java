package de.torrino.ac.fonts;

/**
 * Line breaking classes of Unicode Standard Annex #14, as far as text layout tells them apart.
 * Layout keeps a table of allowed breaks indexed by the ordinals of the classes on either side.
 */
public enum LineBreakClass {
    /** Unknown or unclassified: no break on its own account. */
    XX,
    /** Space: a break is allowed after it. */
    SP,
    /** Ideographic: a break is allowed before and after it. */
    ID,
    /** Opening punctuation: a break is allowed before it. */
    OP
}
