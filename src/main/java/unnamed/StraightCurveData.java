/*
 * Models a straight curve as a point plus a multiple of a direction, stores it in point,
 * direction, base-data order, and turns parameter ranges into explicit line splines. pointAt,
 * restrict and computeParameter all scale the direction by the parameter t, so t counts in
 * direction lengths rather than in distance.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.Epsilon;
import de.torrino.geom.Extent;
import de.torrino.geom.ValueRange;
import de.torrino.geom.Segment;
import de.torrino.geom.SegmentCopy;

public class StraightCurveData extends CurveData {
    private Point3 point = Point3.ORIGIN;
    private Vector3 direction = Vector3.DEFAULT;

    @Override
    public void readFields(AcisReader reader) throws AcisException {
        // The order must match writeFields: point, then direction, then the base fields.
        point = reader.readPosition();
        direction = reader.readVector();
        super.readFields(reader);
    }

    @Override
    public void writeFields(AcisWriter writer) throws AcisException {
        writer.writePoint( point );
        writer.writeVector( direction );
        super.writeFields(writer);
    }

    public void setPoint(Point3 point) {
        this.point = point.copy();
    }

    public Vector3 getDirection() {
        return direction;
    }

    public void setDirection(Vector3 direction) {
        this.direction = direction.copy();
    }

    @Override
    public void addSamples(Curve<?> target_curve, Coedge coedge, EntityList samples, Epsilon epsilon) {
        // With no coedge nothing is added; otherwise the coedge's two end points go in the order
        // it runs, swapped when it is reversed.
        if(coedge != null) {
            if( coedge.isReversed() ) {
                samples.addItem( coedge.getEndPoint() );
                samples.addItem( coedge.getStartPoint() );
            }
            else {
                samples.addItem( coedge.getStartPoint() );
                samples.addItem( coedge.getEndPoint() );
            }
        }
    }

    @Override
    public String getTypeName(int print_version) {
        return "straight";
    }

    @Override
    public ParametricCurve<?, ?, ?, Point3, Vector3> restrict(ValueRange range, boolean boundary) {
        // For example, range [2, 5] against a getRange of [0, 3] gives [2, 3], so the line runs
        // from point + 2·direction to point + 3·direction.
        ValueRange solution = range.intersect( getRange() );
        // A range that misses this curve falls back to ValueRange.UNIT.
        if(!solution.isValid()) solution = ValueRange.UNIT;

        PolyCurve an = Spline.createLine3D( point.add( direction.times( solution.getMin() )),
                point.add( direction.times( solution.getMax() ) ) ).reparameterizeTo( solution );

        // A true boundary flag returns the same line run backwards.
        return boundary ? an.reverse() : an;
    }

    public double computeParameter(Point3 p) {
        // Dividing by the squared length keeps the result in pointAt's t units; a zero direction
        // makes this division non-finite.
        return p.vectorTo( point ).dot( direction ) / direction.lengthSquared();
    }

    @Override
    public Extent getParamRange() {
        return Extent.UNBOUNDED;
    }

    public Point3 pointAt(double t) {
        return point.add( direction.times( t ) );
    }

    public Segment getAxis() {
        // The segment covers t from 0 to 1.
        return new SegmentCopy( point, point.add( direction ) );
    }
}
