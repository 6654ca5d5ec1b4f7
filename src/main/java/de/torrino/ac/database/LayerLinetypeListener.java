/*
 * Keeps a layer's linetype pointing at an entry of the linetype table. A removed linetype that the
 * layer uses is replaced by the document default, a replaced one by its replacement, and additions
 * are ignored. getOwner returns the layer that registered the listener.
 */
package de.torrino.ac.database;

/**
 * Listener on the linetypes which keeps the linetype of a layer valid.
 */
class LayerLinetypeListener implements CollectionListener<LineType> {

    LayerLinetypeListener(final Layer layer) {
        this.layer = layer;
    }

    @Override
    public void onAdded(final CollectionEvent<? extends LineType> source, final LineType added) {
    }

    @Override
    public void onRemoved(final CollectionEvent<? extends LineType> source, final LineType removed) {
        if (removed == this.layer.linetype) {
            this.layer.setLinetype(this.layer.getDocument().getDefaultLineType());
        }
    }

    @Override
    public void onReplaced(final CollectionEvent<? extends LineType> source,
            final LineType oldValue, final LineType newValue) {
        if (oldValue == this.layer.linetype) {
            this.layer.setLinetype(newValue);
        }
    }

    @Override
    public Object getOwner() {
        return this.layer;
    }

    final Layer layer;
}
