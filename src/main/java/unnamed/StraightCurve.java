/*
 * Straight curve record that hands its parameter lookup and point evaluation to its
 * StraightCurveData and reports the composed STRAIGHT_NAME.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.geom.Segment;

public class StraightCurve extends Curve<StraightCurveData> {
    public static final String STRAIGHT_NAME = composeTypeName("straight", "curve");

    public StraightCurve(AcisModel as) {
        super(as, new StraightCurveData());
    }

    @Override
    public double paramOf(Point3 point) {
        return getCurveData().computeParameter(point);
    }

    @Override
    public Point3 pointAt(double parameter) {
        return getCurveData().pointAt(parameter);
    }

    /**
     * The bounding box is the data's axis segment, returned directly.
     */
    @Override
    public Segment boundingBox() {
        return getCurveData().getAxis();
    }

    @Override
    public String getTypeName(int version) {
        return STRAIGHT_NAME;
    }
}
