package de.torrino.ac.database;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The MText entities that together form the columns of one multi-column text, in column order.
 */
public final class ColumnGroup implements Iterable<MText>
{
    private final MText[] columns;

    /**
     * Ctor.
     *
     * @param columns the column texts, in order
     */
    public ColumnGroup(final MText[] columns)
    {
        this.columns = columns.clone();
    }

    @Override
    public Iterator<MText> iterator()
    {
        return Arrays.asList(columns).iterator();
    }
}
