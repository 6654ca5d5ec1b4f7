package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Base class of the named non-graphical objects (groups, layouts, plot settings, colors ...).
 * Such an object is usually found in a dictionary under its name.
 *
 * @param <T> the concrete object type
 */
public abstract class NamedDocObject<T extends NamedDocObject<T>> extends DbObjectBase<T> {
    private String name;

    protected NamedDocObject(Document doc) {
        this("", doc);
    }

    protected NamedDocObject(String name, Document doc) {
        super(doc);
        this.name = name;
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        this.name = ((NamedDocObject<?>) source).name;
    }

    public String getName() {
        return name;
    }

    /**
     * Change the name of this object.
     *
     * @param name the new name
     */
    public void rename(String name) {
        final String old = this.name;
        this.name = name;
        firePropertyChange("ac.namedObject.name", old, name);
    }

    /**
     * Whether the dictionary of the given name in the named-objects dictionary of the document
     * holds an entry of the given name.
     *
     * @param doc            the document
     * @param dictionaryName the name of the dictionary in the named-objects dictionary
     * @param name           the entry name
     * @return {@code true} if there is such an entry
     */
    protected static boolean hasNamedEntry(Document doc, String dictionaryName, String name) {
        final Dictionary root = doc.getRootDictionary();
        final Dictionary dictionary = root == null ? null : root.getEntry(dictionaryName, Dictionary.class);
        return dictionary != null && dictionary.containsEntry(name);
    }
}
