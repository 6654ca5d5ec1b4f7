package de.torrino.ac.database;

import java.lang.ref.WeakReference;

/**
 * A wrapper for weak references to event listeners.
 */
class WeakEventListener implements ContainerListener {
    final WeakReference ref;

    final FilteredEntityList owner;

    WeakEventListener(FilteredEntityList owner) {
        this.owner = owner;
        // The owner's listener must already be assigned; a null referent makes the first event
        // remove this forwarder at once.
        this.ref = new WeakReference<>(this.owner.listener);
    }

    /**
     * Notification that an entity has been added to the container <b>c</b>.
     *
     * @param c the container
     * @param e the entity that was added
     */
    public void onAdded(ObjectContainer c, EntityBase e) {
        ContainerListener l = (ContainerListener)ref.get();
        // The wrapped listener has been collected: unregister from the container that sent the
        // event and drop the event.
        if( l == null ) {
            c.removeListener(this);
        } else {
            l.onAdded(c, e);
        }
    }

    /**
     * Notification that an entity has been removed from the container <b>c</b>.
     *
     * @param c the container
     * @param e the entity that was removed
     */
    public void onRemoved(ObjectContainer c, EntityBase e) {
        ContainerListener l = (ContainerListener)ref.get();
        if( l == null ) {
            c.removeListener(this);
        } else {
            l.onRemoved(c, e);
        }
    }

    /**
     * Notification that an entity has been replaced in the container <b>c</b>.
     *
     * @param c    the container
     * @param old  the entity that was replaced
     * @param item the entity that replaced the old one
     */
    public void onReplaced(ObjectContainer c, EntityBase old, EntityBase item) {
        // Each half checks the weak reference on its own, so the first call may already unregister
        // this forwarder.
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
     * These overloads cast to EntityBase; any other entity type throws a ClassCastException.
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
