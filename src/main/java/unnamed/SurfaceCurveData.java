package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A curve that a spline surface is built from, e.g. a section of a loft or net surface. Subclasses
 * store more data around it.
 */
public class SurfaceCurveData implements AcisStorable {
    private CurveData curve;

    @Override
    public void read(AcisReader in) throws AcisException {
        curve = CurveData.readCurve(in);
    }

    @Override
    public void write(AcisWriter out) throws AcisException {
        CurveData.writeCurve(out, curve);
    }

    /**
     * Reads a list of parameter pairs.
     *
     * @param in    the reader
     * @param count the number of pairs
     * @return the pairs
     * @throws AcisException if the data cannot be read or the count is negative
     */
    public static List<Point2> readFCList(AcisReader in, int count) throws AcisException {
        if (count < 0) {
            throw new AcisFormatException("Negative count " + count + " of parameter pairs!");
        }
        final List<Point2> list = new ArrayList<>(Math.min(count, 64));
        for (int i = 0; i < count; i++) {
            final double x = in.readDouble();
            final double y = in.readDouble();
            list.add(new Point2Impl(x, y));
        }
        return list;
    }

    /**
     * Writes a list of parameter pairs, without its count.
     *
     * @param out  the writer
     * @param list the pairs
     */
    public static void writeFCList(AcisWriter out, List<Point2> list) {
        for (Point2 p : list) {
            out.writeDouble(p.getX());
            out.writeDouble(p.getY());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(curve, ((SurfaceCurveData) o).curve);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(curve);
    }
}
