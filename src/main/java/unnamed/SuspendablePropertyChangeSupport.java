package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

/**
 * Property change support whose events can be switched off for a while: between suspend and
 * enable nothing is fired. Calls nest, so events come back after as many enable calls as there
 * were suspend calls.
 */
public class SuspendablePropertyChangeSupport extends PropertyChangeSupport {

    private static final long serialVersionUID = 1L;

    private int suspended;

    public SuspendablePropertyChangeSupport(Object sourceBean) {
        super(sourceBean);
    }

    /**
     * Stops firing events until the matching enable.
     */
    public synchronized void suspend() {
        suspended++;
    }

    public synchronized void enable() {
        if (suspended > 0) {
            suspended--;
        }
    }

    private synchronized boolean isEnabled() {
        return suspended == 0;
    }

    @Override
    public void firePropertyChange(PropertyChangeEvent event) {
        // The single-value and indexed variants of PropertyChangeSupport all end up here.
        if (isEnabled()) {
            super.firePropertyChange(event);
        }
    }
}
