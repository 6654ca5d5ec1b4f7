/*
 * Names the three line spacing kinds by the letter that follows 's' in a paragraph format string;
 * the two bounded kinds also map to a LineSpacingRule, while Multiple maps to null.
 */
package de.torrino.ac.database;

/**
 * Line spacing type.
 *
 */
public enum LineSpacingType
{
    Multiple('m', null),
    AtLeast('a', LineSpacingRule.AtLeast),
    Exactly('e', LineSpacingRule.Exact);

    @SuppressWarnings("unused")
    private final char code;
    private final LineSpacingRule mappedType;

    LineSpacingType(final char code,
                           final LineSpacingRule mappedType)
    {
        this.code = code;
        this.mappedType = mappedType;
    }
}
