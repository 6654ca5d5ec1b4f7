/*
 * Stands in for an entity that does not exist yet. Until useStream is called, every call is
 * buffered by a CollectingAccessor built from the document. useStream then copies the buffered
 * values into a ConnectedEntityAdapter for the real entity and routes all later calls there.
 * whenReady lets callers wait for the owner: the action runs at once if the delegate already
 * reports an owner, otherwise it is kept and run by the next setOwner.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

class DeferredEntityProxy implements StyleSetter {
    /**
     * Starts as the collecting accessor and is replaced by useStream.
     */
    private StyleSetter delegate;
    /**
     * Holds at most one pending action, so a second whenReady before an owner is known replaces
     * the first.
     */
    private Runnable onReady;

    /**
     * Constructor
     */
    public DeferredEntityProxy(Document document) {
        delegate = new CollectingAccessor(document);
    }

    @Override
    public void setOwner(ObjectHandle owner) {
        // The owner is stored first, so a pending action already sees it through getOwner.
        delegate.setOwner(owner);
        // A pending action from whenReady, if any, runs once and is then cleared.
        Runnable action = onReady;
        // Clearing before running means that a setOwner call made from inside the action cannot
        // start it a second time.
        onReady = null;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public ObjectHandle getOwner(Document document) {
        return delegate.getOwner(document);
    }

    @Override
    public void setHandle(long handle) {
        delegate.setHandle(handle);
    }

    @Override
    public long getHandle() {
        return delegate.getHandle();
    }

    @Override
    public void addReactor(ObjectHandle reactor) {
        delegate.addReactor(reactor);
    }

    @Override
    public void setXData(Dictionary dictionary) {
        delegate.setXData(dictionary);
    }

    @Override
    public void setExtension(NamedTagGroup extension) {
        delegate.setExtension(extension);
    }

    @Override
    public void setMode(EntityConnector connector) {
        delegate.setMode(connector);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    /**
     * Runs the action at once if the owner is already known,
     * otherwise when the owner is set.
     */
    public void whenReady(Document document, Runnable readyAction) {
        if (delegate.getOwner(document) != null) {
            readyAction.run();
        } else {
            onReady = readyAction;
        }
    }

    @Override
    public void setLayer(Layer layer) {
        delegate.setLayer(layer);
    }

    @Override
    public void setColor(EntityColor color) {
        delegate.setColor(color);
    }

    @Override
    public void setScale(double scale) {
        delegate.setScale(scale);
    }

    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    @Override
    public void setHandle(ObjectHandle handle) {
        delegate.setHandle(handle);
    }

    @Override
    public void setStyle(Material style) {
        delegate.setStyle(style);
    }

    @Override
    public void setFlags(short flags) {
        delegate.setFlags(flags);
    }

    @Override
    public void setBytes(byte[] bytes) {
        delegate.setBytes(bytes);
    }

    @Override
    public void setOwnerBlock(LineType lineType) {
        delegate.setOwnerBlock(lineType);
    }

    @Override
    public ObjectHandle getObjectHandle() {
        return delegate.getObjectHandle();
    }

    public void useStream(DwgReader reader, EntityBase<?> entity) {
        ConnectedEntityAdapter adapter = new ConnectedEntityAdapter(reader, entity);
        ((CollectingAccessor) delegate).copyTo(adapter);
        // From here on, calls write straight into the entity. The cast above requires that the
        // delegate is still the collecting accessor, so this switch happens once.
        delegate = adapter;
    }
}
