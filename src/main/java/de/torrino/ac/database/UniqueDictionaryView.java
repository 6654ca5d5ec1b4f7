/*
 * Collection of typed entities backed by a dictionary keyed by entity name. size, isEmpty,
 * contains and getElement query the dictionary directly. Iteration, toArray and containsAll copy
 * the entries into a new list mapped to the element class, so an iterator does not see later
 * changes. add and remove write through to the dictionary and set or clear the entity's owner;
 * retainAll is not supported.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import unnamed.EmptyIterators;

/**
 * This view shows the entries of a dictionary as elements of the given
 * element class. It is a live "view" to the original dictionary.
 *
 * @param <T> the common type of the entities
 */
public class UniqueDictionaryView<T extends DbEntity<T> & ClashCandidate> implements NameCollection<T>
{
	private final Dictionary dictionary;
	private final Class<T> elementClass;

	public UniqueDictionaryView(Dictionary dictionary, Class<T> elementClass)
	{
		this.dictionary = dictionary;
		this.elementClass = elementClass;
	}

	@Override
	public int size()
	{
		return dictionary.entryMap().size();
	}

	@Override
	public boolean isEmpty()
	{
		return dictionary.entryMap().isEmpty();
	}

	@Override
	public boolean contains(Object o)
	{
		ClashCandidate t = (ClashCandidate) o;
		DictionaryEntry e = dictionary.entryMap().get(t.getName());
		if (e == null)
			return false;
		// Identity test: an object equal to the stored one, but not the same instance, is not
		// contained.
		return e.getObject() == o;
	}

	@Override
	public Iterator<T> iterator()
	{
		return toList().iterator();
	}

	private ArrayList<T> toList()
	{
		return EmptyIterators.mapInto(new ArrayList<T>(size()), dictionary.entryMap().values(), u -> u.getObject(this.elementClass), null);
	}

	@Override
	public Object[] toArray()
	{
		return toList().toArray();
	}

	@Override
	public <T1> T1[] toArray(T1[] a)
	{
		return toList().toArray(a);
	}

	public boolean addEntry(T e)
	{
		dictionary.putEntry(((ClashCandidate) e).getName(), e, dictionary.isHardOwnership());
		e.setOwner((DbEntity) dictionary);
		// Always returns true, so addAll reports a change for any non-empty collection.
		return true;
	}

	@Override
	public boolean remove(Object o)
	{
		final String idx = dictionary.getEntryName((DbEntity) o);
		// A missed name lookup and a failed removal both return false without touching any owner.
		if (idx == null)
			return false;
		ObjectHandle h = dictionary.removeEntry(idx);
		if (h == null)
			return false;
		h.getOwner().setOwner((DbEntity) null);
		return true;
	}

	@Override
	public boolean containsAll(Collection<?> collection)
	{
		return toList().containsAll(collection);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection)
	{
		boolean changed = false;
		for (T e : collection)
		{
			if (addEntry(e))
				changed = true;
		}
		return changed;
	}

	@Override
	public boolean removeAll(Collection<?> collection)
	{
		boolean changed = false;
		for (Object u : collection)
			if (remove(u))
				changed = true;
		return changed;
	}

	@Override
	public boolean retainAll(Collection<?> collection)
	{
		throw new UnsupportedOperationException("No retainAll() for UniqueDictionaryView");
	}

	@Override
	public void clear()
	{
		// Owners are cleared first, while the entries are still listed; after clearEntries they
		// could no longer be reached.
		for (DictionaryEntry e: dictionary.entryArray())
		{
			ObjectHandle h = e.getObjectId();
			if (h != null)
			{
				h.getOwner().setOwner((DbEntity) null);
			}
		}
		dictionary.clearEntries();
	}

	@Override
	public T getElement(String name)
	{
		return dictionary.getEntry(name, elementClass);
	}

	@Override
	public Set<String> getNames()
	{
		return dictionary.getEntryNames();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean add(T o)
	{
		return addEntry(o);
	}
}
