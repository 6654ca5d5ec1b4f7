package unnamed;

import de.torrino.geom.Epsilon;

/**
 * Plain holder of final values: the search tolerance, the largest squared distance from the surface,
 * and per parameter direction the bounds and the tolerances for snapping onto them. The
 * constructor checks nothing.
 */
class ShapeParams {
    final Epsilon epsilon;
    final double maxDistanceSquared;
    final double uMin;
    final double uMax;
    final double uMinTolerance;
    final double uMaxTolerance;
    final double vMin;
    final double vMax;
    final double vMinTolerance;
    final double vMaxTolerance;

    ShapeParams(Epsilon epsilon, double maxDistanceSquared, double uMin, double uMax, double uMinTolerance, double uMaxTolerance, double vMin, double vMax, double vMinTolerance, double vMaxTolerance) {
        this.epsilon = epsilon;
        this.maxDistanceSquared = maxDistanceSquared;
        this.uMin = uMin;
        this.uMax = uMax;
        this.uMinTolerance = uMinTolerance;
        this.uMaxTolerance = uMaxTolerance;
        this.vMin = vMin;
        this.vMax = vMax;
        this.vMinTolerance = vMinTolerance;
        this.vMaxTolerance = vMaxTolerance;
    }
}
