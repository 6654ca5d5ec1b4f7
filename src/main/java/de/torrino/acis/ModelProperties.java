/*
 * Holds one entity's fields and moves them through an AcisReader or AcisWriter in one fixed order:
 * a type string, a surface, curve data, an attributes block and a position. From HISTORY_VERSION
 * on, these are followed by a history block, an int and a pending block. read and write must keep
 * that order and the version test in step, or written data cannot be read back.
 */
package de.torrino.acis;

import unnamed.CurveData;
import unnamed.NullCurve;
import unnamed.NullSurface;
import unnamed.NurbsSurface;
import unnamed.Point3;
import unnamed.Surface;

public class ModelProperties implements AcisObject {

  /**
   * These defaults stay in place for any field the reader never reaches, and are what write emits
   * for an unread object.
   */
  private CurveKind curveType = CurveKind.ZeroCurve;

  private Surface extent = NullSurface.INSTANCE;
  private CurveData material = NullCurve.INSTANCE;
  private NurbsSurface attributes = new NurbsSurface();
  private Point3 position = Point3.NAN;

  private int entityVersion;
  private NurbsSurface history = new NurbsSurface();
  private NurbsSurface pending = new NurbsSurface();

  @Override
  public String getTypeName(int version) {
    return curveType.label(version);
  }


  @Override
  public void read(AcisReader reader) throws AcisException {
    curveType = CurveKind.readKind(reader.readString(), curveType);
    extent = Surface.readSurface(reader);
    material = CurveData.readCurve(reader);
    attributes.readFields(reader);
    position = reader.readPosition();

    if (reader.getVersion() >= HISTORY_VERSION) {
      // Both blocks are replaced with new objects before reading, so nothing from an earlier read
      // carries over.
      history = new NurbsSurface();
      pending = new NurbsSurface();

      history.readFields(reader);

      // The int sits between the two blocks, matching the order write uses.
      entityVersion = reader.readInt();

      pending.readFields(reader);
    }
  }

  @Override
  public void write(AcisWriter writer) throws AcisException {
    // The type string depends on the writer's version, not on the version the object was read
    // with.
    writer.writeString(getTypeName(writer.getVersion()));

    Surface.writeSurface(writer, extent);

    CurveData.writeCurve(writer, material);

    attributes.writeFields(writer);

    writer.writePoint(position);

    if (writer.getVersion() >= HISTORY_VERSION) {
      history.writeFields(writer);

      writer.writeInt(entityVersion);

      pending.writeFields(writer);
    }
  }

  public Surface getSurface() {
    return extent;
  }
}
