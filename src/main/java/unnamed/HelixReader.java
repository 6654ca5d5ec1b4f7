/*
 * Reads a HELIX entity. SplineReaderBase reads the spline part first, and the helix fields follow
 * directly in the bit stream in the order listed here.
 */
package unnamed;

import de.torrino.ac.database.HelixEntity;
import de.torrino.ac.database.HelixTurnMode;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * The Helix Reader reads the spline data via the superclass method
 * and adds the helix fields to the result.
 */
class HelixReader extends SplineReaderBase<HelixEntity> {

  @Override
  public HelixEntity createObject(DwgReader reader) {
    return new HelixEntity(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, HelixEntity helix) {
    // The spline fields must be consumed first. Reading the helix fields before them would
    // misalign every later read in the record.
    super.readFields(reader, recordCallback, helix);
    helix.setSampleCount(reader.readBitLong());
    helix.setDegree(reader.readBitLong());
    helix.setStartPoint(reader.readBitPoint3D());
    helix.setEndPoint(reader.readBitPoint3D());
    helix.setAxisVector(reader.readBitVector3D());
    helix.setRadius(reader.readBitDouble());
    helix.setHeight(reader.readBitDouble());
    helix.setTurns(reader.readBitDouble());
    helix.setClockwise(reader.readBool());
    // The turn mode is stored as a single raw char and mapped through HelixTurnMode.lookup. lookup
    // also receives the entity's current turn mode.
    helix.setTurnMode(HelixTurnMode.lookup(reader.readRawChar(), helix.getTurnMode()));
  }

  @Override
  public String getClassName() {
    return "AcDbHelix";
  }

  @Override
  public String getObjectName() {
    return "HELIX";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }
}
