package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.Transform;

/**
 * An entity of a registered class this library does not know: only its class name is kept.
 */
public class UnknownEntity extends EntityBase<UnknownEntity> {
    private final String objectType;

    /**
     * @return the class (DXF) name of the entity
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * @param doc        the owning document
     * @param objectType the class (DXF) name of the entity
     */
    public UnknownEntity(final Document doc, final String objectType) {
        super(doc);
        this.objectType = objectType;
    }

    /**
     * @return the class (DXF) name of the entity
     */
    public String getDxfName() {
        return objectType;
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // Nothing to draw: the entity has no outline of its own.
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.UNKNOWN;
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbEntity";
    }

    @Override
    protected UnknownEntity createEmpty(final Document doc) {
        return new UnknownEntity(doc, objectType);
    }
}
