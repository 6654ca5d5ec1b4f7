/*
 * Binds the IMAGE object to ImageReader by creating RasterImage instances for the drawing; it
 * inherits field decoding and gives no fixed class number.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.RasterImage;

class RasterImageReader extends ImageReader<RasterImage> {

    @Override
    public RasterImage createObject(DwgReader reader) {
        return new RasterImage(reader.getDrawing());
    }

    @Override
    public String getObjectName() {
        return "IMAGE";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbRasterImage";
    }

}
