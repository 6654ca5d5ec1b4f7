package unnamed;

/** Class {@code SilhouetteCurve} is an abstract base class for silhouette curves.
 * Concrete subclasses are {@link ParallelSilhouette} or {@link PerspectiveSilhouette}.
 * */
public abstract class SilhouetteCurve extends IntCurveSpec {
}
