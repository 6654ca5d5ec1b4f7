package de.torrino.ac.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Alignment of a paragraph.
 */
public enum CenterMode
{
    /**
     * The code characters are what a 'q' entry of a paragraph format string selects.
     */
    Center('c'),
    Left('l'),
    Right('r'),
    Block('j'),
    Distributed('d');

    /**
     * Secondary index: by code.
     */
    private static final Map<Character, CenterMode> BY_CODE = new HashMap<>();
    /**
     * Filled after all constants exist; codes must be unique, since a duplicate would replace the
     * earlier entry.
     */
    static
    {
        for (final CenterMode h : CenterMode.values())
        {
            BY_CODE.put(h.getCode(), h);
        }
    }
    private final char code;

    CenterMode(final char code)
    {
        this.code = code;
    }

    public char getCode()
    {
        return code;
    }

    /**
     * Retrieve a CenterMode from a code.
     *
     * @param code the code
     * @return the associated CenterMode or `null` when code does not exist
     */
    public static CenterMode fromCode(final char code)
    {
        // Unknown codes give null; ParagraphFormat logs them and keeps the current alignment.
        return BY_CODE.get(code);
    }
}
