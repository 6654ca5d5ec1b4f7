/*
 * Presents one dictionary of the owner as a Map from names to Scale objects and forwards each
 * operation to that dictionary. Lookups resolve proxies and return the object as a Scale. Keys and
 * values must be non-null and of the expected type, so a null throws NullPointerException and a
 * wrong type throws ClassCastException. The values view and the entry set are both built from the
 * dictionary's entry array.
 */
package de.torrino.ac.database;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import unnamed.EmptyIterators;

/**
 * A map-ish object, allowing access to the map-like elements of the owner.
 */
class DbObjectMap implements Map<String,Scale>
{
    /** The table in the owner this is mapped to */
    final Dictionary    tableRef;
    /** The object's owner */
    final DbObjectOwner owner;

    /**
     * Creates a new instance
     *
     * @param owner the owner object
     * @param tableRef the dictionary
     */
    DbObjectMap(DbObjectOwner owner, Dictionary tableRef)
    {
        this.owner = owner;
        this.tableRef = tableRef;

    }

    @Override
    public int size()
    {
        return tableRef.size();
    }

    @Override
    public boolean isEmpty()
    {
        return tableRef.isEmpty();
    }

    @Override
    public boolean containsKey(Object key)
    {
        // The cast rejects a key that is not a String with ClassCastException before
        // requireNonNull checks for null.
        return tableRef.containsEntry(Objects.requireNonNull((String)key));
    }

    @Override
    public boolean containsValue(Object v)
    {
        // The value is cast to DbEntity rather than Scale, so any database entity can be searched
        // for.
        return tableRef.findEntry(Objects.requireNonNull(((DbEntity)v))) != null;
    }

    @Override
    public Scale get(Object key)
    {
        return tableRef.getEntry(Objects.requireNonNull((String)key), Scale.class, ProxyOption.RESOLVE_PROXY);
    }

    @Override
    public Scale put(String key, Scale value)
    {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        // The old value is fetched before it is overwritten so that put can return it, as the Map
        // contract requires; it is null when the key was absent.
        Scale rc = get(key);
        tableRef.putEntry(key, value, true);
        return rc;
    }

    @Override
    public Scale remove(Object key)
    {
        // removeEntry hands back a handle, which is then resolved to a Scale in the same way get
        // resolves one.
        return ObjectHandle.resolve(tableRef.removeEntry(Objects.requireNonNull((String)key)), Scale.class, ProxyOption.RESOLVE_PROXY);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Scale> m)
    {
        for (Entry<? extends String, ? extends Scale> e : m.entrySet())
        {
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public void clear()
    {
        tableRef.clear();
    }

    @Override
    public Set<String> keySet()
    {
        return tableRef.getEntryNames();
    }

    @Override
    public Collection<Scale> values()
    {
        return EmptyIterators.mapView(EmptyIterators.listView(tableRef.entryArray()), e -> e.getObject(Scale.class, ProxyOption.RESOLVE_PROXY));
    }

    @Override
    public Set<Entry<String, Scale>> entrySet()
    {
        // A new TreeSet ordered by key receives one DbMapEntry for each dictionary entry; because
        // the TreeSet compares only keys, two entries with the same name would become one.
        return EmptyIterators.addMapped(new TreeSet<>(Entry.<String, Scale>comparingByKey()),
                tableRef.entryArray(),
                e -> new DbMapEntry(this, e));
    }
}
