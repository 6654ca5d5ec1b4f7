/*
 * A selection whose reference is an entity handle; the copy constructor clones that handle through
 * a clone session in SharedCreate mode.
 */
package de.torrino.ac.database;

/**
 * A subclass of {@link SelectionBase} that uses an entity as base reference.
 */

public class EntitySelection extends SelectionBase {
    EntitySelection(final BlockWithSelections owner) {
        super(owner);
    }

    EntitySelection(final BlockWithSelections owner, final ObjectHandle entity, final int... indices) {
        super(owner, indices);
        this.entity = entity;
    }

    EntitySelection(final BlockWithSelections owner,
                    final EntitySelection source,
                    final CloneSession session) {
        super(owner, source);
        // With a null source handle no clone is requested, and entity stays null.
        if (source.entity != null) {
            session.cloneWithMode(source.entity, CloneMode.SharedCreate,
                    (original, copy) -> this.entity = copy);
        }
    }

    public ObjectHandle getEntity() {
        return entity;
    }

    public void setEntity(final ObjectHandle entity) {
        this.entity = entity;
    }

    private ObjectHandle entity;
}
