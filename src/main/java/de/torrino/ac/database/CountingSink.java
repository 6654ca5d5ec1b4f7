package de.torrino.ac.database;

/**
 * An implementation of {@link ValueSetter} that collects text in a string builder.
 *
 */
class CountingSink implements ValueSetter
{
    /**
     * The buffer.
     */
    private final StringBuilder buffer;

    /**
     * Creates a sink with a buffer of the given initial capacity.
     *
     * @param numberOfElements the initial capacity
     */
    CountingSink(final int numberOfElements)
    {
        // The argument is only the initial capacity; the buffer starts empty.
        buffer = new StringBuilder(numberOfElements);
    }

    @Override
    public int getIntValue()
    {
        // The int value is the current length, so a caller can save it and later cut back to it.
        return buffer.length();
    }

    @Override
    public void setIntValue(final int value)
    {
        buffer.setLength(value);
    }

    @Override
    public void setTextValue(final String textValue)
    {
        // A null string is appended as "null".
        buffer.append(textValue);
    }

    @Override
    public void setCharValue(final char charValue)
    {
        buffer.append(charValue);
    }

    /**
     * Gives a String representation of this sink.
     *
     * @return a String that represents the content of this sink
     */
    @Override
    public String toString()
    {
        return buffer.toString();
    }
}
