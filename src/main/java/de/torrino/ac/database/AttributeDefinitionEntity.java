package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * An ATTDEF entity: the definition of an attribute in a block, with the prompt shown when a
 * value is asked for; inserted blocks get an ATTRIB for it.
 */
public class AttributeDefinitionEntity extends TextEntity<AttributeDefinitionEntity> {
    private String questionText;
    private boolean constant;

    /**
     * @param doc the owning document
     */
    public AttributeDefinitionEntity(final Document doc) {
        super(doc);
    }

    /**
     * @param questionText the new prompt shown when the value is asked for
     */
    public void setQuestionText(final String questionText) {
        this.questionText = questionText;
    }

    /**
     * @param constant the new whether the attribute has a constant value (as inside a block definition)
     */
    public void setConstant(final boolean constant) {
        this.constant = constant;
    }

    /**
     * Clones this definition through a clone session, as part of cloning its block.
     *
     * @param session the clone session
     * @return the clone
     */
    public AttributeDefinitionEntity cloneAttribute(final CloneSession session) {
        return cloneFor(session);
    }

    @Override
    public void accept(final EntityVisitor2 visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.ATTDEF;
    }

    /**
     * @return "ATTDEF"
     */
    public String getDxfName() {
        return "ATTDEF";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbAttributeDefinition";
    }
}
