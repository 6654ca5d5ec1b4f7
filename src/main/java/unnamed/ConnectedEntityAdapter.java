/*
 * Writes style values straight into one database entity, while the ObjectHandleHolder base handles
 * its handle, owner, reactors and extension data. The connector given to setMode is stored and
 * only used when reset runs, so setMode has to come first; a reset without one logs a warning and
 * leaves the entity unconnected.
 */
package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

/**
 * Accessor writing directly to an entity, which is connected via an
 * {@link EntityConnector} on reset.
 */
class ConnectedEntityAdapter extends ObjectHandleHolder implements StyleSetter {
    private final EntityBase<?> entity;
    /**
     * Null until setMode is called; reset checks for that.
     */
    private EntityConnector connector;

    public ConnectedEntityAdapter(DwgReader reader, EntityBase<?> entity) {
        super(reader, entity);
        this.entity = entity;
    }

    @Override
    public void setMode(EntityConnector connector) {
        this.connector = connector;
    }

    @Override
    public void reset() {
        if (connector == null) {
            // No exception is thrown here: the entity simply stays unconnected.
            Debug.warn("Connecting entity %0 without connector!", entity);
        } else {
            connector.connect(reader, entity);
        }
    }

    @Override
    public void setLayer(Layer layer) {
        entity.setLayer(layer);
    }

    @Override
    public void setColor(EntityColor color) {
        entity.setColor(color);
    }

    @Override
    public void setScale(double scale) {
        // The scale goes to the entity's linetype scale, not to a geometric scale.
        entity.setLinetypeScale(scale);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled maps to the entity's visibility.
        entity.setVisible(enabled);
    }

    @Override
    public void setHandle(ObjectHandle handle) {
        entity.setHandle(handle);
    }

    @Override
    public void setStyle(Material style) {
        entity.setStyle(style);
    }

    @Override
    public void setFlags(short flags) {
        entity.setFlags(flags);
    }

    @Override
    public void setBytes(byte[] bytes) {
        entity.setBytes(bytes);
    }

    @Override
    public void setOwnerBlock(LineType lineType) {
        // The line type given here becomes the entity's linetype.
        entity.setLinetype(lineType);
    }

    @Override
    public ObjectHandle getObjectHandle() {
        return entity.getObjectHandle();
    }
}
