/*
 * Curve data backed by a B-spline that is decoded from and encoded to the record stream, then used
 * for range queries, sampling and trimming. readFields reads form, degree, closure, knots with
 * multiplicities and control points before the inherited fields, and writeFields emits that layout
 * in the same order, so the two must change together. Only readFields sets curve, and only for a
 * non-null form; getParamRange, addSamples and restrict treat a null curve as no range, no samples
 * and no result.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.Epsilon;
import de.torrino.geom.Extent;
import de.torrino.geom.ValueRange;
import de.torrino.geom.SteppedRange;

import java.util.Arrays;

public class NurbsCurve extends CurveData {
    /**
     * A Null form means the record holds neither spline data nor base fields; both readFields and
     * writeFields stop right after the form.
     */
    private SplineForm kind = SplineForm.Null;
    private SurfaceClosure closure = SurfaceClosure.Open;

    private SurfaceCurve<?,?,?, Point3,Vector3> curve;

    @Override
    public String getTypeName(int print_version) {
        return "";
    }

    @Override
    public ValueRange getRange() {
        return super.getRange().intersect( curve.getDomain() );
    }

    @Override
    public void readFields(AcisReader reader) throws AcisException {
        kind = reader.readEnum( SplineForm.class, SplineForm::fromLabel );
        if(kind == SplineForm.Null) return;

        final int degree = reader.readInt();
        if(degree < 0)
            throw new AcisException("Invalid spline degree: " + degree);
        closure = reader.readEnum( SurfaceClosure.class, SurfaceClosure::fromLabel );

        final int knot_count = reader.readInt();
        if(knot_count < 0)
            throw new AcisException("Invalid knot count: " + knot_count);

        final int knot_capacity;
        try {
            // Each multiplicity is at most degree, and only the end knots gain one more, so
            // knot_count*degree+2 bounds the expanded count; e.g. 3 knots of degree 2 allow 8
            // slots. Overflow becomes an AcisException.
            knot_capacity = Math.addExact( Math.multiplyExact( knot_count, degree ), 2 );
        }
        catch(ArithmeticException e) {
            throw new AcisException("Invalid knot count " + knot_count + " for degree " + degree);
        }

        double[] knots = new double[knot_capacity];
        int  knot_i = 0;

        for(int i = 0; i < knot_count; i++) {
            double knot = reader.readDouble();
            int mul = reader.readInt();

            if(mul < 0 || mul > degree)
                throw new AcisException("Invalid knot multiplicity " + mul + " for degree " + degree);

            // first and last knot are stored with one multiplicity less
            if(i == 0 || i == knot_count - 1)
                mul++;

            // With a single knot, i is both first and last, yet mul is raised only once.
            for(int pos = 0; pos < mul; pos++)
                knots[knot_i++] = knot;
        }

        if(knot_i < knots.length)
            knots = Arrays.copyOf( knots, knot_i );

        ClosedRange period = null;
        if(closure == SurfaceClosure.Periodic) {
            if(knots.length <= degree)
                throw new AcisException("Too few knots (" + knots.length + ") for periodic spline of degree " + degree);
            // The period runs from index degree to degree places before the end; e.g. degree 3
            // over 11 knots gives knots[3] to knots[7].
            period = new de.torrino.geom.ClosedRange( knots[degree], knots[knots.length - degree - 1] );
        }

        final Boundary context = new Boundary( degree, period, knots );
        // E.g. degree 3 with values 0 and 1, each stored with multiplicity 3, expands to eight
        // knots, so 8-3-1=4 control points; a negative result reads no points.
        final int control_count = knot_i - degree - 1;

        if(kind == SplineForm.Rational) {
            java.util.List<HomogeneousPoint> control_list = new java.util.ArrayList<>();

            for(int pos = 0; pos < control_count; pos++) {
                // Java evaluates the arguments left to right, so the four stored doubles arrive in
                // order x, y, z, w.
                control_list.add( HomogeneousPoint.of( reader.readDouble(), reader.readDouble(), reader.readDouble(), reader.readDouble() ) );
            }

            curve = new SurfaceCurve<>( context, new PointCurve<>( Dimension.RATIONAL_3D, control_list ) );
        }
        else {
            java.util.List<Point3> control_list = new java.util.ArrayList<>();

            for(int pos = 0; pos < control_count; pos++) {
                control_list.add( new Point3DImpl( reader.readDouble(), reader.readDouble(), reader.readDouble() ) );
            }

            curve = new SurfaceCurve<>( context, new PointCurve<>( Dimension.NONRATIONAL_3D, control_list ) );
        }

        super.readFields(reader);
    }

    @Override
    public void writeFields(AcisWriter writer) throws AcisException {
        writer.writeEnum( kind );
        if(kind == SplineForm.Null) return;

        writer.writeInt( curve.getDegree() );
        writer.writeEnum( closure );

        final double[] knots = curve.getKnots().knots.clone();

        // Leaves out the first and last knots, which readFields restores by adding one to the end
        // multiplicities; this needs at least three knots. E.g. 0,0,0,0,1,1,1,1 becomes 0 with
        // multiplicity 3 and 1 with multiplicity 3.
        final int[] multiplicities = new int[knots.length - 2];
        final double[] unique_knots = new double[multiplicities.length];

        int knot_count = 0;

        // collapse the knots (without the outermost ones) into values and multiplicities
        double val = knots[1];
        multiplicities[knot_count] = 1;
        unique_knots[knot_count] = val;

        for(int i = 2; i < knots.length - 1; i++) {
            // Exact double comparison: only identical neighbouring values merge into one entry.
            if(knots[i] == val)
                multiplicities[knot_count]++;
            else {
                val = knots[i];
                multiplicities[++knot_count] = 1;
                unique_knots[knot_count] = val;
            }
        }

        knot_count++;

        writer.writeInt( knot_count );
        writer.newLine();

        for(int i = 0; i < knot_count; i++) {
            writer.writeDouble( unique_knots[i] );
            writer.writeInt( multiplicities[i] );
        }

        writer.newLine();

        if(kind == SplineForm.Rational) {
            for(ControlPoint point : curve.getPoints()) {
                double w = point.get( Axis.W );

                // Divides by the weight, so the stream holds x/w, y/w, z/w and then w itself.
                writer.writeDouble( point.get( Axis.X ) / w );
                writer.writeDouble( point.get( Axis.Y ) / w );
                writer.writeDouble( point.get( Axis.Z ) / w );
                writer.writeDouble( w );

                writer.newLine();
            }
        }
        else {
            for(ControlPoint point : curve.getPoints()) {
                writer.writeDouble( point.get( Axis.X ) );
                writer.writeDouble( point.get( Axis.Y ) );
                writer.writeDouble( point.get( Axis.Z ) );

                writer.newLine();
            }
        }

        writer.newLine();
        super.writeFields(writer);
    }

    @Override
    public Extent getParamRange() {
        // Without a spline there is no parameter range.
        if(curve == null) return Extent.NAN_EXTENT;
        final Boundary ctx = curve.getKnots();
        // Periodic splines also pass the period length to SteppedRange; others pass only the
        // domain.
        return ctx.isPeriodic() ? new SteppedRange( ctx.getDomain(), ctx.getPeriod().getLength() )
                : new SteppedRange( ctx.getDomain() );
    }

    @Override
    public void addSamples(Curve<?> target_curve, Coedge coedge, EntityList samples, Epsilon epsilon) {
        if(curve == null) return;
        // The order flag is closed XOR reversed; e.g. a closed curve on a reversed coedge gives
        // false. Sampling pairs the given tolerance with a relative 0.01.
        samples.addItemsOrdered( curve.sampleVectors( new Context( epsilon, Epsilon.relative( 0.01 ) ) ), target_curve.isClosed() ^ (coedge != null && coedge.isReversed()) );
    }

    @Override
    public ParametricCurve<?, ?, ?, Point3, Vector3> restrict(ValueRange range, boolean boundary) {
        // Trims to the requested range clipped by getRange; with boundary set, the piece is also
        // converted to NURBS and reversed.
        return curve == null ? null : boundary ? curve.trimToRange( getRange().intersect( range ) ).toNurbs().reverse() : curve.trimToRange( getRange().intersect( range ) );
    }
}
