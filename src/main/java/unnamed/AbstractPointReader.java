package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.PointEntity;

abstract class AbstractPointReader<T extends PointEntity<T>> extends AbstractObjectReader<T> {

    @Override
    public void readFields(DwgReader reader, ObjectRecordView mainView, T entity) {
        entity.setPosition(reader.readBitPoint3D());
        entity.setExtrusion(reader.readBitVector2D());
    }
}
