/*
 * Reads an image definition object created through the reader: version, image size, file path,
 * loaded flag, a unit code and pixel size, in that stream order.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.ImageUnits;
import de.torrino.ac.database.ImageDefinition;

class RasterImageDefReader extends AbstractDbObjectReader<ImageDefinition> {

    @Override
    protected ImageDefinition createObject(DwgReader reader) {
        return reader.createImageDef();
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView mainView, ImageDefinition imageDef) {
        int version = reader.readBitLong();
        imageDef.setVersion(version);

        // The image and pixel sizes are raw 2D vectors, not bit-encoded ones.
        imageDef.setImageSize(reader.readRawVector2D());
        imageDef.setFilePath(reader.readVariableText());
        final boolean loaded = reader.readBool();
        imageDef.setLoaded(loaded);
        // A single raw char code is mapped through ImageUnits.fromCode and stored as the clip
        // type.
        imageDef.setClipType(ImageUnits.fromCode(reader.readRawChar()));
        imageDef.setPixelSize(reader.readRawVector2D());
    }


    @Override
    public String getObjectName() {
        return "IMAGEDEF";
    }

    @Override
    public String getClassName() {
        return "AcDbRasterImageDef";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

}
