/*
 * Extends an IntCurveSpec record with a nested curve record, an interval kept only by older
 * versions, and a reversed flag. These are read and written in that order after the superclass
 * fields.
 */
package unnamed;

import java.util.Objects;

public class ProjectionIntCurve extends IntCurveSpec {
  private CurveData surface;
  private de.torrino.acis.SatInterval pcurve;
  private boolean reversed;

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    super.read(in);
    surface = CurveData.readCurve(in);
    // Below VERSION_REVISED_LAYOUT the interval sits between the curve record and the flag. Newer
    // files omit it, which leaves pcurve null on a fresh object; equals and hashCode handle that
    // through Objects.equals and Objects.hash.
    if (in.getVersion() < VERSION_REVISED_LAYOUT) {
      pcurve = new de.torrino.acis.SatInterval(in);
    }
    reversed = in.readBoolean(de.torrino.acis.BooleanFormat.REVERSED);
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    super.write(out);
    CurveData.writeCurve(out, surface);
    if (out.getVersion() < VERSION_REVISED_LAYOUT) {
      de.torrino.acis.SatInterval.write(out, pcurve);
    }
    out.writeBoolean(de.torrino.acis.BooleanFormat.REVERSED, reversed);
  }

  @Override
  public String getTypeName(int version) {
    return "proj_int_cur";
  }

  @Override
  public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange domain, boolean reversed) {
    // Returns the superclass curve unchanged.
    return super.getIntCurve(domain, reversed);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ProjectionIntCurve)) return false;
    if (!super.equals(o)) return false;
    ProjectionIntCurve that = (ProjectionIntCurve) o;
    return reversed == that.reversed && Objects.equals(surface, that.surface) && Objects.equals(pcurve, that.pcurve);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), surface, pcurve, reversed);
  }
}
