/*
 * Adds a single point to a silhouette curve record, stored after the superclass fields; equals and
 * hashCode include it along with the superclass state.
 */
package unnamed;

import java.util.Objects;

public class PerspectiveSilhouette extends SilhouetteCurve {
  private Point3 projection;

  @Override
  public String getTypeName(int version) {
    return "persp_silh_int_cur";
  }

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    super.read(in);
    // The point is read with readPosition and written with writePoint, so both sides must keep
    // this pairing.
    projection = in.readPosition();
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    super.write(out);
    out.writePoint(projection);
  }

  @Override
  public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange domain, boolean reversed) {
    // Returns the superclass curve unchanged.
    return super.getIntCurve(domain, reversed);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PerspectiveSilhouette)) return false;
    if (!super.equals(o)) return false;
    PerspectiveSilhouette that = (PerspectiveSilhouette) o;
    return Objects.equals(projection, that.projection);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), projection);
  }
}
