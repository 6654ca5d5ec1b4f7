package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * An ATTDEF entity: the definition of an attribute in a block, with the prompt shown when a
 * value is asked for; inserted blocks get an ATTRIB for it.
 */
public class AttributeDefinitionEntity extends TextEntity<AttributeDefinitionEntity> {
    private String questionText;
    private boolean constant;
    private String tag;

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
    public void accept(final SimpleEntityVisitor visitor) {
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

    /**
     * @return the tag (name) of the attribute, DXF group 2
     */
    public String getAttribTag() {
        return tag;
    }

    /**
     * @param tag the new tag (name) of the attribute, DXF group 2
     */
    @Override
    public void setAttribTag(final String tag) {
        this.tag = tag;
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final AttributeDefinitionEntity other = (AttributeDefinitionEntity) source;
        this.tag = other.tag;
        this.questionText = other.questionText;
        this.constant = other.constant;
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx) {
        if (code == 2) {
            tag = value;
            return true;
        }
        if (code == 3) {
            questionText = value;
            return true;
        }
        return super.readString(code, value, ctx);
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
        w.write(3, questionText);
        w.write(2, tag);
        w.write(70, getAttributeFlags());
    }

    @Override
    protected AttributeDefinitionEntity createEmpty(final Document doc) {
        return new AttributeDefinitionEntity(doc);
    }

    /**
     * Supported in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }
}
