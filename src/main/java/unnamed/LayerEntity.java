/*
 * Reads a layer reference and passes it to writeLayer on replay; GeometryRenderer ignores that
 * call, so it adds no geometry.
 */
package unnamed;

import de.torrino.ac.database.Layer;

/**
 * Entity that changes the current layer.
 */
public class LayerEntity extends NamedEntity {
    private final Layer layer;

    public LayerEntity(EntityReader reader) {
        this.layer = reader.readLayer();
    }

    @Override
    public int getTypeCode() {
        return 16;
    }

    @Override
    public String getName() {
        return "Layer";
    }

    @Override
    public void writeTo(EntityWriter output) {
        output.writeLayer(layer);
    }
}
