package de.torrino.ac.database;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import unnamed.EmptyIterators;
import unnamed.UnaryPredicate;
import unnamed.Transform;

/**
 * A filtered entity list based on another entity list that wraps as another {@link EntityContainer}.
 */
@SuppressWarnings("rawtypes")
public class FilteredEntityList<T extends EntityBase<?>> implements EntityContainer {
    /** a filter that matches all visible entities */
    private final static UnaryPredicate<EntityBase<?>> VISIBLE_FILTER = EntityBase::isVisible;

    /** a filter that matches all invisible entities */
    private final static UnaryPredicate<EntityBase<?>> HIDDEN_FILTER = entity -> !entity.isVisible();

    /**
     * The container whose entities are filtered; queries such as contains and getDocument go to it
     * directly.
     */
    private final EntityContainer<T> source;

    /** {@code true} if we show only visible entities */
    final boolean visibleOnly;

    /** the kept index of entities that pass the filter */
    private final EntityIndex index;

    /** a collection of listeners to report entity changes to */
    private final List<ContainerListener<? super T>> listeners = new LinkedList<>();

    /** our listener wrapper */
    final ContainerListener<T> listener;

    /** our property change listener */
    final PropertyChangeListener propertyListener = new ViewChangeListener(this);

    /**
     * Construct a new filtered entity list.
     *
     * @param source the list to filter
     * @param visibleOnly {@code true} if only visible entities should be accepted
     */
    @SuppressWarnings("unchecked")
    public FilteredEntityList(EntityContainer<T> source, boolean visibleOnly) {
        this.source = source;
        this.visibleOnly = visibleOnly;
        this.index = new EntityIndex();
        // The initial index holds only entities passing the chosen filter, so visibleOnly false
        // means hidden entities only, not all of them.
        for( T entity : EmptyIterators.filter(source, visibleOnly ? VISIBLE_FILTER : HIDDEN_FILTER) ) {
            index.add(entity);
        }

        // The index is itself a listener of this list, so additions and removals fired here keep
        // it up to date.
        addListener(index);
        PropertyChangeListener m = new WeakPropertyListener(this);
        // Must be assigned before the WeakEventListener below is built, because that constructor
        // takes a weak reference to this field.
        this.listener = new ListenerAdapter(this, visibleOnly, m);
        // The source gets only a forwarder that reaches this.listener through a weak reference and
        // drops itself from the source once that reference is cleared.
        source.addListener(new WeakEventListener(this));
    }

    /**
     * Return a copy of the currently filtered entities.
     *
     * @return a list of the entities that match this filter
     */
    private List<T> copyFiltered() {
        // Works on a copy of the index, so drawing or iterating is not disturbed when the index
        // changes during the loop.
        return EmptyIterators.filter(new ArrayList<>(index.getAll()), source, visibleOnly ? VISIBLE_FILTER : HIDDEN_FILTER);
    }

    /**
     * Notify all listeners that an entity was added.
     *
     * @param entity the entity that was added.
     */
    protected void fireAdded(T entity) {
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for( ContainerListener<? super T> l : new ArrayList<>(listeners) ) {
            l.onAdded(this, entity);
        }
    }

    /**
     * Notify all listeners that an entity was removed.
     *
     * @param entity the entity that was removed.
     */
    protected void fireRemoved(T entity) {
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for( ContainerListener<? super T> l : new ArrayList<>(listeners) ) {
            l.onRemoved(this, entity);
        }
    }

    /**
     * Determines if this entity matches the class of this entity list.
     *
     * @param entity entity to test
     * @return {@code true} if that entity can be held in this list
     */
    @Override
    public boolean accept(EntityBase entity) {
        // Side effect: testing an entity sets its visibility to this filter's mode before the
        // source decides.
        entity.setVisible(this.visibleOnly);
        return source.accept(entity);
    }

    /**
     * Returns true if the entity is actually owned by this list.
     *
     * @param entity entity to test
     * @return {@code true} if the entity is actually contained in this list
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean contains(EntityBase entity) {
        // Answers for the whole source, so an entity filtered out here still counts as contained.
        return source.contains((T)entity);
    }

    /**
     * Draw the container.
     *
     * @param p3ds        the 3D backend for drawing
     * @param objectToEye the transformation to apply
     * @param now         the start mode
     * @param override    override flag passed on to the entities
     */
    @Override
    public void draw(Point3DSink p3ds, Transform objectToEye, StartMode now, boolean override) {
        for( EntityBase<?> entity : copyFiltered() ) {
            entity.draw(p3ds, objectToEye, now, override);
        }
    }

    /**
     * Returns all entities in this container.
     *
     * @return all entities in this container
     */
    @Override
    public Collection<T> getEntities() {
        // An unmodifiable snapshot; later changes to the source are not reflected in it.
        return Collections.unmodifiableCollection(copyFiltered());
    }

    /**
     * Returns a list of all entities contained in this container.
     *
     * @return a list of all entities in this container
     */
    @Override
    public List<T> asList() {
        return Collections.unmodifiableList(copyFiltered());
    }

    /**
     * Add an entity to the underlying container after setting its visibility to the one of this filter.
     *
     * @param entity the entity to add.
     */
    public void insertEntity(T entity) {
        // Visibility is set before adding, so listeners of the source already see the entity
        // matching this filter.
        entity.setVisible(this.visibleOnly);
        source.addObject(entity);
    }

    /**
     * Adds a {@link ContainerListener listener} to this container.
     *
     * @param l the listener to add
     */
    @Override
    public void addListener(ContainerListener l) {
        listeners.add(l);
    }

    /**
     * Removes a {@code ContainerListener} from this container.
     *
     * @param l the listener to remove
     *
     * @return {@code true} when the listener was known to this container
     */
    @Override
    public boolean removeListener(ContainerListener l) {
        return listeners.remove(l);
    }

    /**
     * Returns an iterator over the items in this container
     *
     * @return an iterator over the items in this container
     */
    @Override
    public Iterator<T> iterator() {
        return copyFiltered().iterator();
    }

    /**
     * The document of the contained entities.
     *
     * @return the document the entities belong to
     */
    @Override
    public Document getDocument() {
        return source.getDocument();
    }

    /**
     * Returns the object factory of the document.
     *
     * @return the object factory of the document
     */
    @Override
    public EntityByNameFactory getFactory() {
        // Taken from the document settings, not from the source container.
        return getDocument().getSettings().getFactory();
    }

    /**
     * Just wraps the {@link #insertEntity(EntityBase)} method.
     *
     * @param o the object to add, will be checked for type compatibility
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addObject(DbEntity o) {
        // At run time the cast only checks for EntityBase; other objects throw a
        // ClassCastException here.
        insertEntity((T)o);
    }
}
