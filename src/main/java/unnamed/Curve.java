package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;
import de.torrino.geom.Segment;

/**
 * The base class of the ACIS curve records ("straight-curve", "ellipse-curve", "intcurve-curve"):
 * the record fields followed by the curve data, see {@link CurveData}.
 *
 * @param <T> the type of the curve data
 */
public abstract class Curve<T extends CurveData> extends AttributedRecord {
    private final T curveData;

    protected Curve(AcisModel model, T curveData) {
        super(model);
        this.curveData = curveData;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        curveData.read(reader);
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        curveData.write(writer);
    }

    /**
     * Returns the curve data.
     *
     * @return the data read with this record
     */
    public T getCurveData() {
        return curveData;
    }

    /**
     * Returns the curve parameter of a point on the curve.
     *
     * @param point the point
     * @return the parameter
     */
    public abstract double paramOf(Point3 point);

    /**
     * Returns the point at a curve parameter.
     *
     * @param t the parameter
     * @return the point
     */
    public abstract Point3 pointAt(double t);

    /**
     * Returns the bounds of the curve over the range of its data.
     *
     * @return the bounds, {@link Segment#EMPTY} if the curve cannot be evaluated
     */
    public Segment boundingBox() {
        final ParametricCurve<?, ?, ?, Point3, Vector3> c = curveData.restrict(curveData.getRange(), false);
        return c != null ? c.getBoundingBox3D() : Segment.EMPTY;
    }

    /**
     * Returns whether the curve is closed.
     *
     * @return the closure of the curve data
     */
    public boolean isClosed() {
        return curveData.isClosed();
    }

    /**
     * Returns whether this curve holds the parameter space curve of a coedge on a surface.
     *
     * @param coedgePointer the number of the parameter space curve
     * @param surface       the surface
     * @return {@code true} if it does
     */
    public boolean references(int coedgePointer, Surface surface) {
        return curveData.references(coedgePointer, surface);
    }

    @Override
    public String getTypeName(int version) {
        return "curve";
    }

    /**
     * Nothing here is passed to the indexer: edges index their vertices.
     */
    @Override
    public void visit(EntityIndexer indexer, EntityColor color, EntityColor defaultColor) {
    }

    @Override
    public void visitResult(ShapeSink sink, EntityColor color, EntityColor defaultColor) {
        if (sink.hasRawCurves()) {
            try {
                final ParametricCurve<?, ?, ?, Point3, Vector3> c = curveData.restrict(curveData.getRange(), false);
                if (c != null) {
                    sink.addRawCurve(this, c, resolveColor(color, defaultColor));
                }
            } catch (Throwable t) {
                sink.addError(this, t);
            }
        }
    }
}
