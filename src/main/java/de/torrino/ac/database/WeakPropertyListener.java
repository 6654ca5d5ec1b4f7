package de.torrino.ac.database;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * This is the same as in {@link WeakEventListener}, but for property listeners.
 */
class WeakPropertyListener implements PropertyChangeListener {
    final WeakReference<PropertyChangeListener> listenerRef;

    final FilteredEntityList owner;

    WeakPropertyListener(FilteredEntityList owner) {
        this.owner = owner;
        // The owner's propertyListener is a field initializer, so it is already set when this
        // constructor runs.
        this.listenerRef = new WeakReference<>(this.owner.propertyListener);
    }

    /**
     * This method gets called when a bound property is changed.
     *
     * @param evt A PropertyChangeEvent object describing the event source
     *            and the property that has changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        PropertyChangeListener l = listenerRef.get();
        // Once the wrapped listener has been collected, the next event unregisters this forwarder
        // from the entity that sent it and is otherwise dropped.
        if( l == null ) {
            ((EntityBase)evt.getSource()).getNotifier().removePropertyChangeListener(this);
        } else {
            l.propertyChange(evt);
        }
    }
}
