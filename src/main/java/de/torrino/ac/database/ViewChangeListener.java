package de.torrino.ac.database;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A listener class to track visibility changes.
 */
class ViewChangeListener implements PropertyChangeListener {
    final FilteredEntityList owner;

    ViewChangeListener(FilteredEntityList owner) {
        this.owner = owner;
    }

    /**
     * This method gets called when a bound property is changed.
     *
     * @param evt A PropertyChangeEvent object describing the event source
     *            and the property that has changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Boolean newValue = (Boolean)evt.getNewValue();
        // Unboxed for the comparison, so an event without a Boolean new value throws. A value
        // equal to this filter's mode reports a removal; any other reinserts the entity.
        if( newValue == owner.visibleOnly ) {
            owner.fireRemoved((EntityBase)evt.getSource());
        } else {
            owner.insertEntity((EntityBase)evt.getSource());
        }
    }
}
