package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Transform;

/**
 * The sub-entities of an entity that follow it in a drawing file up to an end marker, e.g. the
 * vertices of a polyline or the attributes of an insert (both ended by SEQEND). While attached,
 * the sequence keeps its elements attached to the document.
 *
 * @param <T> the element type
 */
public class EntitySequence<T extends EntityBase<?>> implements EntityContainer<T>, CollectionEvent<T>, EntityList<T> {
    private final Document document;
    /**
     * The DXF name of the entity that ends the sequence.
     */
    private final String endMarker;
    private final EntityByNameFactory factory;
    private final ArrayList<T> elements = new ArrayList<>();
    private final List<CollectionListener<? super T>> listeners = new LinkedList<>();
    private final List<ContainerListener<? super T>> containerListeners = new LinkedList<>();
    private boolean attached;

    /**
     * Creates an empty sequence without an entity factory.
     *
     * @param document  the document of the elements
     * @param endMarker the DXF name of the end marker
     */
    public EntitySequence(Document document, String endMarker) {
        this(document, endMarker, null);
    }

    /**
     * Creates an empty sequence.
     *
     * @param document  the document of the elements
     * @param endMarker the DXF name of the end marker
     * @param factory   the factory creating the elements
     */
    public EntitySequence(Document document, String endMarker, EntityByNameFactory factory) {
        this.document = document;
        this.endMarker = endMarker;
        this.factory = factory;
    }

    /**
     * Creates a sequence holding the copies of the elements of another sequence.
     *
     * @param source  the sequence to copy
     * @param factory the factory creating the elements
     * @param session the clone session creating the copies
     */
    @SuppressWarnings("unchecked")
    public EntitySequence(EntitySequence<T> source, EntityByNameFactory factory, CloneSession session) {
        this(session.getOwner(), source.endMarker, factory);
        for (T element : source.elements) {
            elements.add((T) element.map(session));
        }
    }

    @Override
    public EntityByNameFactory getFactory() {
        return factory;
    }

    /**
     * Append an element and tell the listeners. An element added to an attached sequence is
     * attached, too.
     *
     * @param element the new element
     */
    public void add(T element) {
        DrawingObject.checkDocumentOwner(document, element);
        elements.add(element);
        if (attached) {
            element.attach();
        }
        for (CollectionListener<? super T> l : new ArrayList<>(listeners)) {
            l.onAdded(this, element);
        }
        for (ContainerListener<? super T> l : new ArrayList<>(containerListeners)) {
            l.onAdded(this, element);
        }
    }

    /**
     * Remove all elements, telling the listeners about each one.
     */
    public void clear() {
        final List<T> removed = new ArrayList<>(elements);
        elements.clear();
        for (T element : removed) {
            if (attached) {
                element.detach();
            }
            for (CollectionListener<? super T> l : new ArrayList<>(listeners)) {
                l.onRemoved(this, element);
            }
            for (ContainerListener<? super T> l : new ArrayList<>(containerListeners)) {
                l.onRemoved(this, element);
            }
        }
    }

    /**
     * Remove an element, telling the listeners.
     *
     * @param element the element
     * @return whether the sequence held the element
     */
    public boolean remove(T element) {
        if (!elements.remove(element)) {
            return false;
        }
        if (attached) {
            element.detach();
        }
        for (CollectionListener<? super T> l : new ArrayList<>(listeners)) {
            l.onRemoved(this, element);
        }
        for (ContainerListener<? super T> l : new ArrayList<>(containerListeners)) {
            l.onRemoved(this, element);
        }
        return true;
    }

    public T get(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }

    /**
     * Announce how many elements are going to be added, e.g. the count stored in the file.
     *
     * @param count the number of elements expected
     */
    public void setExpectedCount(int count) {
        elements.ensureCapacity(count);
    }

    /**
     * Return the elements.
     *
     * @return an unmodifiable view of the elements in their order
     */
    @Override
    public List<T> getEntities() {
        return Collections.unmodifiableList(elements);
    }

    @Override
    public Iterator<T> iterator() {
        return getEntities().iterator();
    }

    @Override
    public List<T> asList() {
        return getEntities();
    }

    @Override
    public boolean contains(T element) {
        return elements.contains(element);
    }

    /**
     * Take an entity as the next element; the end marker ends the sequence and is not taken.
     *
     * @param entity the entity, which must be of the element type
     * @return {@code true}, or {@code false} for the end marker
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean accept(EntityBase<?> entity) {
        if (endMarker.equals(entity.getDxfName())) {
            return false;
        }
        add((T) entity);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addObject(DbEntity<?> object) {
        add((T) object);
    }

    @Override
    public Document getDocument() {
        return document;
    }

    /**
     * Draw the elements in their order.
     */
    @Override
    public void draw(Point3DSink sink, Transform transform, StartMode mode, boolean showAll) {
        for (T element : elements) {
            element.draw(sink, transform, mode, showAll);
        }
    }

    public void addListener(CollectionListener<? super T> listener) {
        listeners.add(listener);
    }

    @Override
    public void addListener(ContainerListener<? super T> listener) {
        containerListeners.add(listener);
    }

    @Override
    public boolean removeListener(ContainerListener<? super T> listener) {
        return containerListeners.remove(listener);
    }

    /**
     * Attach all elements to the document; elements added later are attached when added.
     */
    public void attach() {
        attached = true;
        for (T element : elements) {
            element.attach();
        }
    }

    /**
     * Detach all elements from the document.
     */
    public void detach() {
        attached = false;
        for (T element : elements) {
            element.detach();
        }
    }

    /**
     * Write the elements in their order. The end marker is written by the owner.
     *
     * @param writer the DXF output
     */
    public void write(DxfWriter writer) {
        for (T element : elements) {
            element.write(writer);
        }
    }
}
