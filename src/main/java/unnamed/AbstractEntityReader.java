/*
 * Reads the stored fields of a surface entity from a DWG stream in a fixed order: first the base
 * surface fields through the superclass, then placement data, a scale, an angle, several flags, a
 * path vector and two matrices. Each read advances the stream, so the order of calls here has to
 * match the file layout exactly.
 */
package unnamed;

import de.torrino.ac.database.SurfaceEntity;
import de.torrino.ac.database.SweepAlignment;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

import java.io.IOException;

/**
 * Abstract base reader for surface entities.
 *
 * @param <T> entity type
 */
abstract class AbstractEntityReader<T extends SurfaceEntity> extends SurfaceReaderBase<T> {
    @Override
    public void readFields(DwgReader reader, ObjectRecordView view, T entity) throws IOException {
        super.readFields(reader, view, entity);

        readPlacement(reader, entity.getAuxData());
        entity.setLineTypeScale(reader.readBitDouble());
        entity.setNormalVector(Angle.ofRadians(reader.readBitDouble()));
        entity.setPlanar(reader.readBool());
        entity.setAlignment(SweepAlignment.fromCode(reader.readBitShort(), entity.getAlignment()));
        entity.setSurfaceFlag(reader.readBitShort());
        entity.setFlagF(reader.readBool());
        entity.setFlagG(reader.readBool());
        entity.setFlagH(reader.readBool());

        entity.setPathPoints(reader.readBitVector3D());

        entity.setFlagI(reader.readBool());
        entity.setFlagJ(reader.readBool());

        // The sweep matrix comes before the path matrix; swapping these two calls would assign
        // each matrix to the other property.
        entity.setSweepTransform(readMatrix(reader));
        entity.setPathTransform(readMatrix(reader));
    }
}
