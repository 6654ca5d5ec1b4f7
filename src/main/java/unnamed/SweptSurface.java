/*
 * Holds the body of a sweep spline surface: two flags, two nested curve records, several vectors
 * and a point, a set of numbers and three laws, followed by the data handled by
 * SubSurface.readData. readBody and writeBody list the same fields in the same order under the
 * same three version tests, so a change to one needs the same change to the other. Fields skipped
 * for a version keep their previous values, which are null or zero on a fresh object. equals and
 * hashCode handle these through Objects.equals, Objects.hash and equalWithNaN.
 */
package unnamed;

import java.util.Objects;

public class SweptSurface extends SubSurface {
  private boolean reversed;
  private CurveData startCurve, endCurve;

  private boolean closed;

  private Vector3 spineStart, spineMid;
  private Point3 sweepState;

  private Vector3 profileStart, profileMid, profileEnd;

  private double startParam, endParam, param3, param4, param5;

  private double tolerance2;

  private Law startRange, midRange, endRange;

  @Override
  public int readRevision(de.torrino.acis.AcisReader in) {
    return VERSION;
  }

  @Override
  protected boolean isRational() {
    // Reports rational for this type whatever fields were read.
    return true;
  }

  @Override
  public String getTypeName(int version) {
    return "sweep_spl_sur";
  }

  @Override
  protected void readBody(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    // Both boolean flags use the SWEEP_FLAG labels for their text form.
    reversed = in.readBoolean(de.torrino.acis.BooleanFormat.SWEEP_FLAG);
    startCurve = CurveData.readCurve(in);
    endCurve = CurveData.readCurve(in);
    closed = in.readBoolean(de.torrino.acis.BooleanFormat.SWEEP_FLAG);
    spineStart = in.readVector();
    // spineMid exists only from VERSION_REVISED_LAYOUT on; older files go straight from spineStart
    // to the point.
    if (in.getVersion() >= VERSION_REVISED_LAYOUT) {
      spineMid = in.readVector();
    }
    sweepState = in.readPosition();
    profileStart = in.readVector();
    profileMid = in.readVector();
    profileEnd = in.readVector();
    // The two leading numbers appear only below VERSION_SWEEP_PARAMS_DROPPED, whereas param3 to
    // param5 and tolerance2 are read for every version.
    if (in.getVersion() < VERSION_SWEEP_PARAMS_DROPPED) {
      startParam = in.readDouble();
      endParam = in.readDouble();
    }
    param3 = in.readDouble();
    param4 = in.readDouble();
    param5 = in.readDouble();
    tolerance2 = in.readDouble();
    // The three laws are read only from VERSION_SWEEP_LAWS on, in start, mid, end order.
    if (in.getVersion() >= VERSION_SWEEP_LAWS) {
      startRange = new Law(in);
      midRange = new Law(in);
      endRange = new Law(in);
    }
    // The shared SubSurface data comes last, after all the sweep-specific fields.
    super.readData(in);
  }

  @Override
  protected void writeBody(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    out.writeBoolean(de.torrino.acis.BooleanFormat.SWEEP_FLAG, reversed);
    CurveData.writeCurve(out, startCurve);
    CurveData.writeCurve(out, endCurve);
    out.writeBoolean(de.torrino.acis.BooleanFormat.SWEEP_FLAG, closed);
    out.writeVector(spineStart);
    if (out.getVersion() >= VERSION_REVISED_LAYOUT) {
      out.writeVector(spineMid);
    }
    out.writePoint(sweepState);
    out.writeVector(profileStart);
    out.writeVector(profileMid);
    out.writeVector(profileEnd);
    if (out.getVersion() < VERSION_SWEEP_PARAMS_DROPPED) {
      out.writeDouble(startParam);
      out.writeDouble(endParam);
    }
    out.writeDouble(param3);
    out.writeDouble(param4);
    out.writeDouble(param5);
    out.writeDouble(tolerance2);
    if (out.getVersion() >= VERSION_SWEEP_LAWS) {
      startRange.write(out);
      midRange.write(out);
      endRange.write(out);
    }
    super.writeData(out);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SweptSurface)) return false;
    if (!super.equals(o)) return false;
    SweptSurface that = (SweptSurface) o;
    return reversed == that.reversed && closed == that.closed &&
      NumericUtil.equalWithNaN(that.startParam, startParam) &&
      NumericUtil.equalWithNaN(that.endParam, endParam) &&
      NumericUtil.equalWithNaN(that.param3, param3) && NumericUtil.equalWithNaN(that.param4, param4) && NumericUtil.equalWithNaN(that.param5, param5) &&
      NumericUtil.equalWithNaN(that.tolerance2, tolerance2) &&
      Objects.equals(startCurve, that.startCurve) && Objects.equals(endCurve, that.endCurve) && Objects.equals(spineStart, that.spineStart) && Objects.equals(spineMid, that.spineMid) && Objects.equals(sweepState, that.sweepState) && Objects.equals(profileStart, that.profileStart) && Objects.equals(profileMid, that.profileMid) && Objects.equals(profileEnd, that.profileEnd) && Objects.equals(startRange, that.startRange) && Objects.equals(midRange, that.midRange) && Objects.equals(endRange, that.endRange);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, with the doubles passed through canonicalDouble
    // to match equalWithNaN.
    return Objects.hash(super.hashCode(), reversed, startCurve, endCurve, closed, spineStart, spineMid, sweepState, profileStart, profileMid, profileEnd, NumericUtil.canonicalDouble(startParam), NumericUtil.canonicalDouble(endParam), NumericUtil.canonicalDouble(param3), NumericUtil.canonicalDouble(param4), NumericUtil.canonicalDouble(param5), NumericUtil.canonicalDouble(tolerance2), startRange, midRange, endRange);
  }
}
