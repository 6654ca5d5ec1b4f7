/*
 * Reads and writes a record whose layout depends on the file version. Five numbers come before the
 * superclass fields; a vector, an optional surface, a tolerance and optional law and curve data
 * follow them. write mirrors read step by step under the same version tests.
 */
package unnamed;

/**
 * Class {@code ParametricCurveData} stores additional curve data around the data of
 * its superclass {@code SurfaceCurveData}.
 */
public class ParametricCurveData extends SurfaceCurveData {
  private double startX;
  private double startY;
  private double startZ;
  private double endX;
  private double endY;
  private Vector3 range;

  private Surface surfaceData;

  private double tolerance;

  private Law curveData;

  private PCurveData shapeData;

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    startX = in.readDouble();
    startY = in.readDouble();
    startZ = in.readDouble();
    endX = in.readDouble();
    endY = in.readDouble();
    // The superclass fields sit between the five leading numbers and the vector, so this call
    // cannot be moved.
    super.read(in);
    range = in.readVector();
    if (in.getVersion() < VERSION_REVISED_LAYOUT) {
      // only older versions store the surface
      surfaceData = Surface.readSurface(in);
    }
    tolerance = in.readDouble();
    if (in.getVersion() >= VERSION_CURVE_LAW) {
      curveData = new Law(in);
      // This test is nested inside the law test, so the extra data is present only when the
      // version passes both VERSION_CURVE_LAW and VERSION_PCURVE_DATA. Otherwise shapeData keeps
      // its previous value.
      if (in.getVersion() >= VERSION_PCURVE_DATA) {
        shapeData = PCurveData.readPCurve(in);
      }
    }
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    out.writeDouble(startX);
    out.writeDouble(startY);
    out.writeDouble(startZ);
    out.writeDouble(endX);
    out.writeDouble(endY);
    super.write(out);
    out.writeVector(range);
    if (out.getVersion() < VERSION_REVISED_LAYOUT) {
      Surface.writeSurface(out, surfaceData);
    }
    out.writeDouble(tolerance);
    if (out.getVersion() >= VERSION_CURVE_LAW) {
      curveData.write(out);
      if (out.getVersion() >= VERSION_PCURVE_DATA) {
        PCurveData.write(out, shapeData);
      }
    }
  }

}
