package de.torrino.ac.database;

/**
 * Unit format of linear dimension values (DIMLUNIT, DIMALTU); the codes start at 1.
 */
public enum UnitFormat
{
    Scientific(1),
    Decimal(2),
    Engineering(3),
    Architectural(4),
    Fractional(5),
    WindowsDesktop(6);

    public static final UnitFormat DEFAULT = Decimal;

    private final short code;

    UnitFormat(int code)
    {
        this.code = (short) code;
    }

    public short toCode()
    {
        return code;
    }

    /**
     * Returns the format with the given code, or defaultValue for an unknown code.
     */
    public static UnitFormat fromIndex(int code, UnitFormat defaultValue)
    {
        for (UnitFormat f : values())
        {
            if (f.code == code)
            {
                return f;
            }
        }
        return defaultValue;
    }
}
