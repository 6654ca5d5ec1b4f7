package unnamed;

import java.util.function.Function;

/**
 * A point together with its parameter value.
 * @param <P> the point type
 */
public interface ParametrizedPoint<P extends ControlPoint> {
    double getParameter();
    P getPoint();
    /**
     * Keeps the parameter and replaces only the point.
     */
    default <PT extends ControlPoint> ParametrizedPoint<PT> mapPoint(Function<? super P,? extends PT> function) {
        return of(getParameter(), function.apply(getPoint()));
    }
    static <PT extends ControlPoint> ParametrizedPoint<PT> of(double parameter, PT point) {
        return new SimpleParametrizedPoint(parameter, point);
    }
}
