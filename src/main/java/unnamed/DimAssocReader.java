/*
 * Reads a dimension association: the handle of the dimension, a bitmask of point roles, an
 * associative flag, a snap mode, and then object snap references for each flagged role. Handles
 * are attached through resolvers, so linked objects are set only once resolution runs.
 * readOsnapPoints consumes the stream in the same way for both primary and secondary point sets.
 */
package unnamed;

import de.torrino.ac.database.DimensionAssociation;
import de.torrino.ac.database.OsnapFeature;
import de.torrino.ac.database.OsnapPointSet;
import de.torrino.ac.database.OsnapReference;
import de.torrino.ac.database.ObjectSnapMode;
import de.torrino.ac.database.ParallelMode;
import de.torrino.ac.database.PointReference;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.FlagSet;

/**
 * Reader for DIMASSOC class
 */
class DimAssocReader extends AbstractDbObjectReader<DimensionAssociation> {
    @Override
    protected DimensionAssociation createObject(DwgReader reader) {
        return reader.createDimAssoc();
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, DimensionAssociation object) {
        long handle = object.getHandle().getValue();
        reader.log("// Start of DIMASSOC data: " + reader.getPosition());
        reader.readHandleAndAddResolver(handle, value -> reader.setDimAssocDimension(object, value));
        FlagSet flags = PointReference.fromCode(reader.readBitLong());
        object.setAssociative(reader.readBool());
        object.setSnapMode(ParallelMode.fromCode(reader.readRawChar(), object.getSnapMode()));
        // Roles are visited in enum order, so the records for set bits must appear in that order.
        // Each role reads records until one ends with a false bit. The stored enabled flag is the
        // inverse of that bit, so a trailing true means another record for the same role follows;
        // bits true, false give two associations, the first one disabled.
        for (PointReference part : PointReference.values()) {
            if (flags.contains(part)) {
                OsnapReference defpoint;
                do {
                    defpoint = object.addAssociation(part);
                    String angreg = reader.readVariableText();
                    // This check runs only with assertions enabled; otherwise the text is read and
                    // ignored.
                    assert "AcDbOsnapPointRef".equals(angreg);
                    defpoint.setType(ObjectSnapMode.fromCode(reader.readRawChar(), ObjectSnapMode.None));
                    readOsnapPoints(reader, object, defpoint.getType(), defpoint.getPrimary());
                    defpoint.setValue(reader.readBitDouble());
                    defpoint.setPosition(reader.readBitPoint3D());
                    if (defpoint.getType().isIntersection()) {
                        // Only intersection types carry a second point set.
                        readOsnapPoints(reader, object, defpoint.getType(), defpoint.getSecondary());
                    }
                    defpoint.setEnabled(! reader.readBool());
                } while (! defpoint.isEnabled());
            }
        }
    }

    private static void readOsnapPoints(DwgReader reader, DimensionAssociation object, ObjectSnapMode type, OsnapPointSet osnapPoints) {
        long handle = object.getHandle().getValue();
        // Bit Short: Number of entries in object snap points:
        short cntEntries = reader.readBitShort();
        for (int i = 0; i < cntEntries; i++) {
            reader.readHandleAndAddResolver(handle,
                    f -> { if (osnapPoints != null) { osnapPoints.getPoints().add(f); } });
        }
        // With zero handles, the kind, index and names are absent on R2018 and newer, before
        // R2004, or when the snap type is None; in every other case they are read even though no
        // handles came first.
        if (cntEntries == 0 && (reader.isR2018AndNewer() || ! reader.isR2004AndNewer() || type == ObjectSnapMode.None)) {
            return;
        }
        short snapPointType = reader.readBitShort();
        if (osnapPoints != null) {
            osnapPoints.setKind(OsnapFeature.fromCode(snapPointType, osnapPoints.getKind()));
        }
        int exmPointType = reader.readBitLong();
        if (osnapPoints != null) {
            osnapPoints.setPointIndex(exmPointType);
        }

        short cntNames = reader.readBitShort();
        for (int i = 0; i < cntNames; i++) {
            String name = reader.readVariableText();
            if (osnapPoints != null) {
                osnapPoints.getNames().add(name);
            }
        }
    }

    @Override
    public String getObjectName() {
        return "DIMASSOC";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    public String getClassName() {
        return "AcDbDimAssoc";
    }
}
