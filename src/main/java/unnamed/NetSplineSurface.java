/*
 * Reads and writes the net spline surface subtype, built from two counted curve lists and a grid
 * of parameter pairs with one entry per pair of curves. After the grid, later stream versions add
 * weights, grid flags and a vector per grid entry. Still later versions add four boundary laws,
 * all before the parent's trailing data. readBody and writeBody walk the same fields in the same
 * order with the same version thresholds, and the two list sizes fix the grid dimensions on both
 * sides.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Net Spline Surface.
 */
public class NetSplineSurface extends SubSurface {
    private List<ToleranceCurveWithSurface> firstCurves;
    private List<ToleranceCurve> secondCurves;
    /**
     * Indexed as grid[j][i], with row j for a second-list curve and column i for a first-list
     * curve.
     */
    private UvPoint[][] grid;
    private double[] weights;
    private int gridFlags;
    private Law startLaw;
    private Law endLaw;
    private Law leftLaw;
    private Law rightLaw;

    /**
     * Constructs an unnamed.NetSplineSurface.
     */
    public NetSplineSurface() {
    }

    @Override
    public int readRevision(AcisReader in) {
        return VERSION;
    }

    /**
     * Always returns <em>true</em>.
     *
     * @return <em>true</em>
     */
    @Override
    protected boolean isRational() {
        return true;
    }

    @Override
    public String getTypeName(int version) {
        // not dependent on version
        return "net_spl_sur";
    }

    @Override
    protected void readBody(AcisReader in) throws AcisException {
        int cc = in.readInt();
        this.firstCurves = new ArrayList<>();
        for (int i = 0; i < cc; i++) {
            ToleranceCurveWithSurface curve = new ToleranceCurveWithSurface();
            curve.read(in);
            this.firstCurves.add(curve);
        }

        int sc = in.readInt();
        this.secondCurves = new ArrayList<>();
        for (int j = 0; j < sc; j++) {
            ToleranceCurve curve = new ToleranceCurve();
            curve.read(in);
            this.secondCurves.add(curve);
        }

        cc = this.firstCurves.size();
        sc = this.secondCurves.size();

        // Rows follow the second list and columns the first; for example, with cc = 3 and sc = 2
        // the grid has 2 rows of 3, and six u,v pairs are read.
        this.grid = new UvPoint[sc][];
        for (int j = 0; j < sc; j++) {
            this.grid[j] = new UvPoint[cc];
            for (int i = 0; i < cc; i++) {
                // Java evaluates arguments left to right, so the first double becomes paramU and
                // the second paramV, the order in which writeBody writes them.
                this.grid[j][i] = new UvPoint(in.readDouble(), in.readDouble());
            }
        }

        if (in.getVersion() >= EXTENSION_VERSION) {
            // The weight count is derived, not stored: twice the smaller list size, so cc = 3 and
            // sc = 2 give 4 weights.
            int nw = 2 * Math.min(sc, cc);
            this.weights = new double[nw];
            for (int i = 0; i < nw; i++) {
                this.weights[i] = in.readDouble();
            }
            this.gridFlags = in.readInt();
            // The vectors are read in the same row-major order as the parameter pairs and set on
            // the UvPoint objects already created above.
            for (int j = 0; j < sc; j++) {
                for (int i = 0; i < cc; i++) {
                    this.grid[j][i].point = in.readVector();
                }
            }
        }

        // The four boundary laws are read in start, end, left, right order, which writeBody
        // repeats.
        if (in.getVersion() >= BOUNDARY_LAW_VERSION) {
            this.startLaw = new Law(in);
            this.endLaw = new Law(in);
            this.leftLaw = new Law(in);
            this.rightLaw = new Law(in);
        }

        super.readData(in);
    }

    @Override
    protected void writeBody(AcisWriter out) throws AcisException {
        int sc = this.secondCurves.size();
        int cc = this.firstCurves.size();

        // The first list is written before the second, matching readBody, so reading the output
        // back yields the same counts and grid shape.
        out.writeInt(cc);
        for (ToleranceCurveWithSurface curve : this.firstCurves) {
            curve.write(out);
        }
        out.writeInt(sc);
        for (ToleranceCurve curve : this.secondCurves) {
            curve.write(out);
        }
        for (int j = 0; j < sc; j++) {
            for (int i = 0; i < cc; i++) {
                UvPoint p = this.grid[j][i];
                out.writeDouble(p.paramU);
                out.writeDouble(p.paramV);
            }
        }

        if (out.getVersion() >= EXTENSION_VERSION) {
            // No length is written: readBody recomputes the count from the list sizes, so the
            // array must hold exactly twice the smaller of the two sizes.
            for (double w : this.weights) out.writeDouble(w);
            out.writeInt(this.gridFlags);
            for (int j = 0; j < sc; j++) {
                for (int i = 0; i < cc; i++) {
                    out.writeVector(this.grid[j][i].point);
                }
            }
        }

        if (out.getVersion() >= BOUNDARY_LAW_VERSION) {
            this.startLaw.write(out);
            this.endLaw.write(out);
            this.leftLaw.write(out);
            this.rightLaw.write(out);
        }

        super.writeData(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetSplineSurface)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        NetSplineSurface other = (NetSplineSurface) obj;
        return gridFlags == other.gridFlags && Objects.equals(firstCurves, other.firstCurves) && Objects.equals(secondCurves, other.secondCurves) && Arrays.deepEquals(grid, other.grid) && Arrays.equals(weights, other.weights) && Objects.equals(startLaw, other.startLaw) && Objects.equals(endLaw, other.endLaw) && Objects.equals(leftLaw, other.leftLaw) && Objects.equals(rightLaw, other.rightLaw);
    }

    @Override
    public int hashCode() {
        // grid and weights are arrays, so they are hashed with Arrays.deepHashCode and
        // Arrays.hashCode outside Objects.hash, matching the Arrays.deepEquals and Arrays.equals
        // calls in equals.
        return 31 * (31 * Objects.hash(super.hashCode(), firstCurves, secondCurves, gridFlags, startLaw, endLaw, leftLaw, rightLaw) + Arrays.deepHashCode(grid)) + Arrays.hashCode(weights);
    }
}
