package de.torrino.ac.database;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of a tabulator.
 *
 */
enum TabulatorType
{
    /**
     * The codes double as the optional prefix of a tabulator position in a paragraph format
     * string, e.g. "c20".
     */
    Left('t'),
    Centered('c'),
    Right('r'),
    Decimal('D');

    /**
     * Secondary index: by code.
     */
    private static final Map<Character, TabulatorType> BY_CODE = new HashMap<>();
    /**
     * Filled after all constants exist; a duplicate code would replace the earlier entry.
     */
    static
    {
        for (final TabulatorType l : TabulatorType.values())
        {
            BY_CODE.put(l.getCode(), l);
        }
    }
    private final char code;

    TabulatorType(final char code)
    {
        this.code = code;
    }

    public char getCode()
    {
        return code;
    }

    /**
     * Retrieve a TabulatorType from a code.
     *
     * @param code the code
     * @return the associated TabulatorType or `null` when code does not exist
     */
    public static TabulatorType fromCode(final char code)
    {
        return BY_CODE.get(code);
    }
}
