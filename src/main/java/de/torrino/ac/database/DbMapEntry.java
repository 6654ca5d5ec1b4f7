/*
 * Adapts one dictionary entry to a read-only Map.Entry: the key is the entry's name, the value is
 * its object resolved as a Scale with proxies resolved, and setValue always throws.
 */
package de.torrino.ac.database;

import java.util.Map;

/**
 * Entry in a DbObjectMap
 */
class DbMapEntry implements Map.Entry<String,Scale>
{
    final DbObjectMap map;
    final DictionaryEntry item;

    DbMapEntry(DbObjectMap map, DictionaryEntry item)
    {
        this.map = map;
        this.item = item;
    }

    @Override
    public String getKey()
    {
        return item.getName();
    }

    @Override
    public Scale getValue()
    {
        return item.getObject(Scale.class, ProxyOption.RESOLVE_PROXY);
    }

    @Override
    public Scale setValue(Scale value)
    {
        throw new UnsupportedOperationException("No setting fr entry set!");
    }
}
