package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * The IMAGEDEF_REACTOR object that links an image entity to its image definition.
 */
public class ImageDefinitionReactor extends DbObjectBase<ImageDefinitionReactor> {
    private int classVersion;

    /**
     * @param doc the owning document
     */
    public ImageDefinitionReactor(final Document doc) {
        super(doc);
    }

    /**
     * @param classVersion the new class version
     */
    public void setClassVersion(final int classVersion) {
        this.classVersion = classVersion;
    }

    @Override
    public void accept(final DbVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * @return "IMAGEDEF_REACTOR"
     */
    public String getDxfName() {
        return "IMAGEDEF_REACTOR";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbRasterImageDefReactor";
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        this.classVersion = ((ImageDefinitionReactor) source).classVersion;
    }

    /**
     * Writes the class version (90); the image it belongs to is the owner in the header.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.writeInt(90, classVersion);
        writeAll(writer);
    }

    @Override
    protected ImageDefinitionReactor createEmpty(final Document doc) {
        return new ImageDefinitionReactor(doc);
    }

    /**
     * Reactors are objects, which only versions with an objects section know.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}
