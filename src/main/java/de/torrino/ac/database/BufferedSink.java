package de.torrino.ac.database;

/**
 * Collects the characters of the current text run, like {@link CountingSink}, and also appends
 * every character to a result buffer that holds the whole decoded text.
 */
class BufferedSink implements ValueSetter
{
    private final StringBuilder buffer;
    private final StringBuilder result;

    BufferedSink(final int numberOfElements, final StringBuilder result)
    {
        // The argument is only the initial capacity; the run buffer starts empty.
        this.buffer = new StringBuilder(numberOfElements);
        this.result = result;
    }

    @Override
    public int getIntValue()
    {
        return buffer.length();
    }

    /**
     * Cuts the current run back to the given length. The result buffer keeps what it got.
     */
    @Override
    public void setIntValue(final int value)
    {
        buffer.setLength(value);
    }

    @Override
    public void setTextValue(final String textValue)
    {
        buffer.append(textValue);
        result.append(textValue);
    }

    @Override
    public void setCharValue(final char charValue)
    {
        buffer.append(charValue);
        result.append(charValue);
    }

    @Override
    public String toString()
    {
        return buffer.toString();
    }
}
