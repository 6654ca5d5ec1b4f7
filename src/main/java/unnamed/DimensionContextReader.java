/*
 * Fills dimension-specific context data E from a scaled object context record. Concrete subclasses
 * choose the contextual entity T and its data type E. readContextFields reads, in fixed order, the
 * text position, flags, the text scale and a dimension style handle, then the remaining flags and
 * a fit option byte. A change to any read shifts every later field.
 */
package unnamed;

import de.torrino.ac.database.AttachmentPoint;
import de.torrino.ac.database.ContextualEntity;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DimLeaderMode;
import de.torrino.ac.db.context.DimensionObjectContextData;
import de.torrino.ac.db.context.DimensionTextFit;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

abstract class DimensionContextReader<T extends ContextualEntity<T, E>, E extends DimensionObjectContextData<E>>
        extends ScaledObjectContextReader<T, E> {

    @Override
    protected void readContextFields(DwgReader reader, ObjectRecordView record, DbEntity<?> owner, E entity) {
        entity.setTextPosition(reader.readRawPoint2D());
        entity.setForceArrowsInside(reader.readBool());
        // The double is wrapped as an angle in radians before it is stored as the text scale.
        entity.setTextScale(Angle.ofRadians(reader.readBitDouble()));
        // The dimension style handle is read using the owner entity's handle value, and the result
        // is passed to setDimStyle.
        DwgObjectReaders.readHandleToEntity(owner.getHandle().getValue(), reader, entity::setDimStyle);
        entity.setForceTextInside(reader.readBool());
        entity.setSuppressOutside(reader.readBool());
        entity.setTextOutside(reader.readBool());
        // A set bit maps to ArrowsFirst and a clear bit to Outside. The move mode two lines down
        // maps in the same way, to AddLeader or MoveLineWithText.
        entity.setAttachment(reader.readBool() ? AttachmentPoint.ArrowsFirst : AttachmentPoint.Outside);
        entity.setExtSuppressed(reader.readBool());
        entity.setMoveMode(reader.readBool() ? DimLeaderMode.AddLeader : DimLeaderMode.MoveLineWithText);
        entity.setTextFitOptions(DimensionTextFit.fromValue(reader.readRawChar()));
        entity.setHideAll(reader.readBool());
        entity.setFlag296(reader.readBool());
        entity.setFlag297(reader.readBool());
    }
}
