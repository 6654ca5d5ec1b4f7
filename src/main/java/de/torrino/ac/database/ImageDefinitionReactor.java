package de.torrino.ac.database;

import de.torrino.drawing.Document;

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
}
