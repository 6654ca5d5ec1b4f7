/*
 * Carries the extra fields of an offset-surface intersection curve record: three intervals, a
 * nested curve record and three numbers, all stored after the IntCurveSpec fields. read and write
 * walk these fields in one fixed order. A field added to one of them must go at the same place in
 * the other, or every later value in the stream shifts.
 */
package unnamed;

import java.util.Objects;

public class OffsetSurface extends IntCurveSpec {
  private de.torrino.acis.SatInterval origin;
  private de.torrino.acis.SatInterval normal;
  private CurveData baseSurface;
  private de.torrino.acis.SatInterval axis;
  private double offsetDistance;
  private double startParam;
  private double endParam;

  @Override
  public String getTypeName(int version) {
    return "off_surf_int_cur";
  }

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    super.read(in);
    origin = new de.torrino.acis.SatInterval(in);
    normal = new de.torrino.acis.SatInterval(in);
    // The nested record is read through CurveData.readCurve, which picks the concrete type, and is
    // written back with the matching writeCurve.
    baseSurface = CurveData.readCurve(in);
    axis = new de.torrino.acis.SatInterval(in);
    offsetDistance = in.readDouble();
    startParam = in.readDouble();
    endParam = in.readDouble();
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    super.write(out);
    de.torrino.acis.SatInterval.write(out, origin);
    de.torrino.acis.SatInterval.write(out, normal);
    CurveData.writeCurve(out, baseSurface);
    de.torrino.acis.SatInterval.write(out, axis);
    out.writeDouble(offsetDistance);
    out.writeDouble(startParam);
    out.writeDouble(endParam);
  }

  @Override
  public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange domain, boolean reversed) {
    // Returns the superclass curve unchanged; the fields of this class do not enter it.
    return super.getIntCurve(domain, reversed);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof OffsetSurface)) return false;
    if (!super.equals(o)) return false;
    OffsetSurface that = (OffsetSurface) o;
    return NumericUtil.equalWithNaN(that.offsetDistance, offsetDistance) && NumericUtil.equalWithNaN(that.startParam, startParam) && NumericUtil.equalWithNaN(that.endParam, endParam) && Objects.equals(origin, that.origin) && Objects.equals(normal, that.normal) && Objects.equals(baseSurface, that.baseSurface) && Objects.equals(axis, that.axis);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, with the doubles passed through
    // canonicalDouble to match equalWithNaN, so equal objects get equal hashes.
    return Objects.hash(super.hashCode(), origin, normal, baseSurface, axis, NumericUtil.canonicalDouble(offsetDistance), NumericUtil.canonicalDouble(startParam), NumericUtil.canonicalDouble(endParam));
  }
}
