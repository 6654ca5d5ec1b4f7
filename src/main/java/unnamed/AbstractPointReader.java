/*
 * Reads the base fields shared by point-like linear entities: a 3D position followed by a
 * direction vector, in that stream order.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.LinearEntity;

abstract class AbstractPointReader<T extends LinearEntity<T>> extends AbstractObjectReader<T> {

    @Override
    public void readFields(DwgReader reader, ObjectRecordView mainView, T entity) {
        entity.setPosition(reader.readBitPoint3D());
        entity.setDirection(reader.readBitVector3D());
    }
}
