package de.torrino.ac.database;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Transform;

/**
 * The ENTITIES section of a drawing: the entities of the model space (the visible view) and of
 * the paper space (the deleted view), each a live collection: adding to it adds to the drawing.
 */
public class EntitiesSection extends EntityRecordSection {
    private final Document document;
    private final View modelSpace = new View();
    private final View paperSpace = new View();

    /**
     * @param document the drawing the section belongs to
     */
    public EntitiesSection(final Document document) {
        super(document, "ENTITIES");
        this.document = document;
    }

    /**
     * Takes an entity read from DXF into the space its owner (group 330) names: the paper space
     * for the block record "*Paper_Space" or a group 67 of 1 (R12), else the model space.
     */
    @Override
    public boolean accept(final EntityBase<?> entity) {
        final BlockTableRecord owner = ObjectHandle.resolve(entity.getOwnerHandle(), BlockTableRecord.class);
        return (entity.isInPaperSpace() || owner != null && owner.isPaperSpace() ? paperSpace : modelSpace).add(entity);
    }

    /**
     * Entities are created with the factory of the document's settings.
     */
    @Override
    public EntityByNameFactory getFactory() {
        return document.getEntityFactory();
    }

    /**
     * Writes the entities of the model space, then those of the paper space; each writes the
     * entities it owns (attributes, vertices) itself.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeHeader(writer);
        for (EntityBase<?> entity : modelSpace.entities) {
            entity.write(writer);
        }
        for (EntityBase<?> entity : paperSpace.entities) {
            entity.write(writer);
        }
        writeFooter(writer);
    }

    /**
     * @return the entities of the model space
     */
    public View getVisibleView() {
        return modelSpace;
    }

    /**
     * @return the entities of the paper space
     */
    public View getDeletedView() {
        return paperSpace;
    }

    /**
     * @return a snapshot of the entities of the model space
     */
    public Collection<EntityBase<?>> getVisibleEntities() {
        return modelSpace.getEntities();
    }

    /**
     * @return a snapshot of the entities of the paper space
     */
    public Collection<EntityBase<?>> getDeletedEntities() {
        return paperSpace.getEntities();
    }

    /**
     * The entities of one space: a collection that tells its listeners about added and removed
     * entities.
     */
    public final class View extends AbstractCollection<EntityBase<?>> implements EntityContainer<EntityBase<?>> {
        private final List<EntityBase<?>> entities = new ArrayList<>();
        private final List<ContainerListener<? super EntityBase<?>>> listeners = new ArrayList<>();

        @Override
        public boolean add(final EntityBase<?> entity) {
            entities.add(entity);
            for (ContainerListener<? super EntityBase<?>> l : new ArrayList<>(listeners)) {
                l.onAdded(this, entity);
            }
            return true;
        }

        @Override
        public boolean remove(final Object entity) {
            final int index = entities.indexOf(entity);
            if (index < 0) {
                return false;
            }
            removeAt(index);
            return true;
        }

        private void removeAt(final int index) {
            final EntityBase<?> removed = entities.remove(index);
            for (ContainerListener<? super EntityBase<?>> l : new ArrayList<>(listeners)) {
                l.onRemoved(this, removed);
            }
        }

        @Override
        public Iterator<EntityBase<?>> iterator() {
            return new Iterator<EntityBase<?>>() {
                private int next;
                private int last = -1;

                @Override
                public boolean hasNext() {
                    return next < entities.size();
                }

                @Override
                public EntityBase<?> next() {
                    if (!hasNext()) {
                        throw new java.util.NoSuchElementException();
                    }
                    last = next++;
                    return entities.get(last);
                }

                @Override
                public void remove() {
                    if (last < 0) {
                        throw new IllegalStateException();
                    }
                    removeAt(last);
                    next = last;
                    last = -1;
                }
            };
        }

        @Override
        public int size() {
            return entities.size();
        }

        @Override
        public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
            for (EntityBase<?> e : new ArrayList<>(entities)) {
                e.draw(sink, transform, mode, showAll);
            }
        }

        @Override
        public Collection<EntityBase<?>> getEntities() {
            return Collections.unmodifiableList(new ArrayList<>(entities));
        }

        /**
         * Takes an entity into this space: every entity may be part of the ENTITIES section.
         */
        @Override
        public boolean accept(final EntityBase<?> entity) {
            return add(entity);
        }

        @Override
        public boolean contains(final EntityBase<?> entity) {
            return entities.contains(entity);
        }

        /**
         * Adds a database object, which must be an entity.
         */
        @Override
        public void addObject(final DbEntity<?> object) {
            add((EntityBase<?>) object);
        }

        @Override
        public List<EntityBase<?>> asList() {
            return Collections.unmodifiableList(entities);
        }

        @Override
        public void addListener(final ContainerListener<? super EntityBase<?>> listener) {
            listeners.add(listener);
        }

        @Override
        public boolean removeListener(final ContainerListener<? super EntityBase<?>> listener) {
            return listeners.remove(listener);
        }

        @Override
        public Document getDocument() {
            return document;
        }

        /**
         * Entities are created with the factory of the document's settings.
         */
        @Override
        public EntityByNameFactory getFactory() {
            return document.getSettings().getFactory();
        }
    }
}
