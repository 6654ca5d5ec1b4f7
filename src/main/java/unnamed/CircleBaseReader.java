/*
 * Reads the geometry common to circle-based entities straight from the stream into the object,
 * with no base-class call first. Subclasses such as CircleReader add only creation and naming.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.CircleBase;

/**
 * Base reader for circle-like entities: center, radius, thickness and extrusion.
 */
abstract class CircleBaseReader<T extends CircleBase<T>> extends AbstractObjectReader<T> {

    @Override
    public void readFields(DwgReader dwgReader, ObjectRecordView record, T obj) {
        obj.setCenter(dwgReader.readBitPoint3D());
        obj.setRadius(dwgReader.readBitDouble());
        obj.setThickness(dwgReader.readBitThickness());
        obj.setExtrusion(dwgReader.readBitExtrusion());
    }
}
