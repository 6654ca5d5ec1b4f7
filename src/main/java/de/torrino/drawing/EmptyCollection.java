/*
 * Provides an empty, read-only name collection tied to a document: size, emptiness, name lookup
 * and the name set all report nothing, iteration goes through EmptyCollectionIterator, and adding
 * fails with a DocumentException carrying the document's version.
 */
package de.torrino.drawing;

import de.torrino.ac.database.NameCollection;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

class EmptyCollection<T> extends AbstractCollection<T> implements NameCollection<T> {
    final Document source;

    EmptyCollection(Document source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        return new EmptyCollectionIterator(this);
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * Every add fails, so the collection stays empty; the source document is used here only to
     * report its version.
     */
    @Override
    public boolean add(T AttributeDefinitionEntity) {
        throw new DocumentException(
            "err!UnsupportedOperationForVersion", source.getVersion()
        );
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public T getElement(String name) {
        return null;
    }

    @Override
    public Set<String> getNames() {
        return Collections.emptySet();
    }
}
