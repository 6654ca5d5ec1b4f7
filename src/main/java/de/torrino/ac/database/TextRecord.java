package de.torrino.ac.database;

/**
 * A text stored for an MTEXT entity apart from its own text (in an extension record), with the
 * number that tells whether it still matches.
 */
public class TextRecord
{
    private final RecordKind type;
    private final String text;
    private final double value;

    /**
     * @param type  the kind of record
     * @param text  the stored text
     * @param value the stored number (for MTEXT records the checksum of the text it belongs to)
     */
    public TextRecord(RecordKind type, String text, double value)
    {
        this.type = type;
        this.text = text;
        this.value = value;
    }

    public RecordKind getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }

    public double getValue()
    {
        return value;
    }
}
