package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.Objects;

/**
 * Sum Spline Surface (ACIS type <tt>sum_spl_sur</tt>, older name <tt>sumsur</tt>): the points
 * of one curve plus the offsets of a second curve from a common point.
 */
public class SumSurface extends SubSurface {
    /** The first curve, along u. */
    protected CurveData uCurve;
    /** The second curve, along v. */
    protected CurveData vCurve;
    /** The point of the second curve that meets the first. */
    protected Point3 apex;

    @Override
    public String getTypeName(int version) {
        return version >= VERSION_LONG_SUBTYPE_NAMES ? "sum_spl_sur" : "sumsur";
    }

    @Override
    public int readRevision(AcisReader in) {
        return VERSION;
    }

    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        uCurve = CurveData.readCurve(in);
        vCurve = CurveData.readCurve(in);
        apex = in.readPosition();
        readData(in);
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        CurveData.writeCurve(out, uCurve);
        CurveData.writeCurve(out, vCurve);
        out.writePoint(apex);
        writeData(out);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SumSurface)) return false;
        if (!super.equals(o)) return false;
        SumSurface that = (SumSurface) o;
        return Objects.equals(uCurve, that.uCurve) && Objects.equals(vCurve, that.vCurve) && Objects.equals(apex, that.apex);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), uCurve, vCurve, apex);
    }
}
