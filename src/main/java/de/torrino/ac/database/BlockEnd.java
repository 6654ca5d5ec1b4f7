package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Transform;

/**
 * The ENDBLK entity closing the entities of a block.
 */
public class BlockEnd extends EntityBase<BlockEnd> {
    /**
     * @param doc the owning document
     */
    public BlockEnd(final Document doc) {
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
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // Nothing to draw: the entity has no outline of its own.
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.BLOCK_END;
    }

    /**
     * @return "ENDBLK"
     */
    @Override
    public String getDxfName() {
        return "ENDBLK";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockEnd";
    }

    @Override
    protected BlockEnd createEmpty(final Document doc) {
        return new BlockEnd(doc);
    }

    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    @Override
    public String getTypeName() {
        return getDxfName();
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }

    /**
     * Writes the entity header only: an ENDBLK has no fields of its own.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
    }
}
