package unnamed;

/**
 * One control point of a control polygon together with the evaluator of its point space.
 */
public class CurveBlock<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint, PE extends ControlPoint, DE extends ControlPoint> {
    private final Dimension<P, MP, D, PE, DE> dimension;
    private final P point;

    public CurveBlock(Dimension<P, MP, D, PE, DE> dimension, P point) {
        this.dimension = dimension;
        this.point = point;
    }
}
