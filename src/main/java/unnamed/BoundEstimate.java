/*
 * Derives candidate curve parameters near a target parameter from bound vectors, each with a
 * distance estimate. The constructor combines dot products of one vector with the bound vectors
 * into a distance and a parameter. solve builds a single estimate when neither bound set is a
 * pair. Otherwise it builds two and keeps only those that land on their own side of the target.
 */
package unnamed;

import java.util.function.DoubleUnaryOperator;

public class BoundEstimate {
    final double distance;
    final double parameter;
    final double norm;
    /**
     * This is the parameter map used for this estimate, kept so a follow-up projection at this
     * parameter reuses it.
     */
    final DoubleUnaryOperator function;

    public <TDE extends ControlPoint> BoundEstimate(
            Dimension<?,?,?,?,TDE> dimension,
            double target, 
            TDE point, 
            double weight, 
            TDE vector,
            TDE derivative, 
            DoubleUnaryOperator function) 
    {
        this.norm = dimension.dotProduct(vector,  vector);
        // The distance is |vector·point| / sqrt(norm·weight), where norm is the squared length of
        // vector.
        this.distance = Math.abs(dimension.dotProduct(vector, point)) 
                / Math.sqrt(norm * weight);
        // The raw step target − (vector·point)/(derivative·point + norm) passes through function,
        // so the map decides the stored parameter.
        this.parameter = function.applyAsDouble(target - dimension.dotProduct(vector, point) 
                                       / (dimension.dotProduct(derivative, point) + norm));
        this.function = function;
    }
    
    public double getDistance() {
        return distance;
    }
    
    public double getParameter() {
        return parameter;
    }
    
    /**
     * Estimate parameters on both sides of the target parameter which may lead to a better projection.
     */
    static <TDE extends ControlPoint> PersistentList<BoundEstimate> solve(
            Dimension<?,?,?,?,TDE> dimension,
            double target,
            TDE vector, 
            double weight,
            EndpointSet<TDE> left, 
            EndpointSet<TDE> right, 
            DoubleUnaryOperator map) 
    {
        boolean needTransform = left.isPair() || right.isPair();
        DoubleUnaryOperator leftMap = map,
                            rightMap = map;
        if (needTransform) {
            // keep each estimate on its side of the target parameter
            leftMap = map.compose(x -> Math.max(x, target));
            rightMap = map.compose(x -> Math.min(x, target));
        }
        
        BoundEstimate r1 = new BoundEstimate(dimension, target, vector, weight, left.second(), right.second(), leftMap);
        if (!needTransform) {
            // With no pairs there is only one estimate. It is dropped when it lands exactly on
            // target, since it would repeat the current parameter.
            return r1.getParameter() != target ? PersistentList.single(r1) : PersistentList.emptyList();
        }
        BoundEstimate r2 = new BoundEstimate(dimension, target, vector, weight, left.first(), right.first(), rightMap);

        // r1 is listed only above the target and r2 only below it, with r2 first when both
        // qualify.
        if (r1.getParameter() > target) {
            return r2.getParameter() < target ? PersistentList.of(r2,r1) : PersistentList.single(r1);
        }
        return r2.getParameter() < target ? PersistentList.single(r2) : PersistentList.emptyList();
    }
}
