/*
 * Extends a silhouette curve record with a vector and a number, stored after the superclass fields
 * in the same order on read and write.
 */
package unnamed;

import java.util.Objects;

public class ParallelSilhouette extends SilhouetteCurve {
  /**
   * Starts as Vector3.ZERO so that equals, which calls sideFlag.equals directly, has a non-null
   * value even before read.
   */
  private Vector3 sideFlag = Vector3.ZERO;
  private double parameter;

  @Override
  public String getTypeName(int version) {
    return "para_silh_int_cur";
  }

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    super.read(in);
    sideFlag = in.readVector();
    parameter = in.readDouble();
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    super.write(out);
    out.writeVector(sideFlag);
    out.writeDouble(parameter);
  }

  @Override
  public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange domain, boolean reversed) {
    // Returns the superclass curve unchanged; sideFlag and parameter do not enter it.
    return super.getIntCurve(domain, reversed);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ParallelSilhouette)) return false;
    if (!super.equals(o)) return false;
    ParallelSilhouette that = (ParallelSilhouette) o;
    return NumericUtil.equalWithNaN(that.parameter, parameter) && sideFlag.equals(that.sideFlag);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares.
    return Objects.hash(super.hashCode(), sideFlag, NumericUtil.canonicalDouble(parameter));
  }
}
