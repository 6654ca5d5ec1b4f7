package unnamed;

import de.torrino.ac.database.EntityColor;

/**
 * Information about an element of a shape.
 */
public class ElementEntry<T extends Visitor> {
    private final T element;
    /**
     * Holds the color passed to the constructor.
     */
    private final EntityColor yValue;
    private final EntryKind entryKind;

    /**
     * Create a new element entry.
     * @param element the element
     * @param color the color
     */
    protected ElementEntry(T element, EntityColor color, EntryKind entryKind) {
        this.element = element;
        this.yValue = color;
        this.entryKind = entryKind;
    }
}
