package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import unnamed.DxfWriter;

/**
 * An ATTRIB entity: the value of an attribute of an inserted block.
 */
public class AttributeEntity extends TextEntity<AttributeEntity> {
    /**
     * @param doc the owning document
     */
    public AttributeEntity(final Document doc) {
        super(doc);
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
    public EntityType getEntityType() {
        return EntityType.ATTRIB;
    }

    /**
     * @return "ATTRIB"
     */
    public String getDxfName() {
        return "ATTRIB";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbAttribute";
    }

    /**
     * @return 74, the group of the vertical alignment of an attribute
     */
    @Override
    protected short getAlignCode() {
        return 74;
    }

    @Override
    protected void writeAttribute(final DxfWriter w) {
        w.write(2, getAttribTag());
        w.write(70, getAttributeFlags());
    }

    @Override
    protected AttributeEntity createEmpty(final Document doc) {
        return new AttributeEntity(doc);
    }

    /**
     * Supported in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }
}
