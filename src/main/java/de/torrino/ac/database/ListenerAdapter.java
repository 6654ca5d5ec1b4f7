package de.torrino.ac.database;

import java.beans.PropertyChangeListener;

/**
 * Forwards additions and removals of entities matching the filter and tracks their property changes.
 */
class ListenerAdapter implements ContainerListener {
    final FilteredEntityList owner;

    final boolean matchValue;

    final PropertyChangeListener listener;

    ListenerAdapter(FilteredEntityList owner, boolean matchValue, PropertyChangeListener compatListener) {
        this.owner = owner;
        this.matchValue = matchValue;
        this.listener = compatListener;
    }

    /**
     * Notification that an entity has been added to the container <b>c</b>.
     *
     * @param c the container
     * @param e the entity that was added
     */
    public void onAdded(ObjectContainer c, EntityBase e) {
        // Only entities whose visibility equals matchValue are passed on to the owner's listeners.
        if( e.isVisible() == matchValue ) {
            owner.fireAdded(e);
        }
        // Attached to every added entity, matching or not, so a later visibility change can move
        // it into or out of the filtered view.
        e.getNotifier().addPropertyChangeListener("ac.entity.tile", listener);
    }

    /**
     * Notification that an entity has been removed from the container <b>c</b>.
     *
     * @param c the container
     * @param e the entity that was removed
     */
    public void onRemoved(ObjectContainer c, EntityBase e) {
        if( e.isVisible() == matchValue ) {
            owner.fireRemoved(e);
        }
        // Must use the same property name as onAdded, otherwise the listener stays attached to the
        // removed entity.
        e.getNotifier().removePropertyChangeListener("ac.entity.tile", listener);
    }

    /**
     * Notification that an entity has been replaced in the container <b>c</b>.
     *
     * @param c    the container
     * @param old  the entity that was replaced
     * @param item the entity that replaced the old one
     */
    public void onReplaced(ObjectContainer c, EntityBase old, EntityBase item) {
        // A replacement is a removal of the old entity followed by an addition of the new one, in
        // that order.
        onRemoved(c, old);
        onAdded(c, item);
    }

    /**
     * Report who this listener wraps for.
     *
     * @return who this listener wraps for
     */
    @Override
    public Object getOwner() {
        return owner;
    }

    /**
     * Entity-typed overloads cast to EntityBase; any other entity throws a ClassCastException.
     */
    @Override
    public void onReplaced(ObjectContainer c, DbEntity old, DbEntity item) {
        onReplaced(c, (EntityBase)old, (EntityBase)item);
    }

    @Override
    public void onRemoved(ObjectContainer c, DbEntity e) {
        onRemoved(c, (EntityBase)e);
    }

    @Override
    public void onAdded(ObjectContainer c, DbEntity e) {
        onAdded(c, (EntityBase)e);
    }
}
