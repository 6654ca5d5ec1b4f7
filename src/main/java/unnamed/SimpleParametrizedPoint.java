/*
 * Raw implementation of ParametrizedPoint behind ParametrizedPoint.of, holding the parameter and
 * point in final fields.
 */
package unnamed;

final class SimpleParametrizedPoint implements ParametrizedPoint {
    final double parameter;
    final ControlPoint point;
    SimpleParametrizedPoint(double parameter, ControlPoint point) {
        this.parameter = parameter;
        this.point = point;
    }
    @Override
    public double getParameter() {
        return parameter;
    }

    @Override
    public ControlPoint getPoint() {
        return point;
    }
}
