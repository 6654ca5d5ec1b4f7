package unnamed;

/**
 * A real function whose zero is searched.
 */
@FunctionalInterface
public interface RootFunction {

    double applyAsDouble(double x);
}
