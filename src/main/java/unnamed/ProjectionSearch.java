/*
 * Refines projections by following candidate parameters recursively. Each candidate of a
 * projection starts a new projection on the same curve. A result list whose first distance is
 * smaller replaces the current one, and an equal first distance is appended. A shared set of
 * parameters on the current recursion path prevents endless cycles.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

class ProjectionSearch {
    static <TPE extends ControlPoint,TDE extends ControlPoint> ModifiableList<ProjectionInfo<TPE,TDE>> findBestProjections(
            ParametricCurve<?,?,?,TPE,TDE> curve, 
            Countable<ProjectionInfo<TPE,TDE>> projections, 
            double minDistance,
            double minPeak) 
    {
        return searchProjections(curve, projections, minDistance, minPeak, new HashSet<>());
    }

    /**
     * Recursively follow the candidate parameters of the given projections
     * and collect the projections with the smallest distance found.
     */
    private static <TPE extends ControlPoint,TDE extends ControlPoint> ModifiableList<ProjectionInfo<TPE,TDE>> searchProjections(
            ParametricCurve<?,?,?,TPE,TDE> curve, 
            Countable<ProjectionInfo<TPE,TDE>> projections, 
            double minDistance,
            double minPeak,
            Set<Double> visitedParameters)
    {
        ModifiableList<ProjectionInfo<TPE,TDE>> results = ModifiableList.<ProjectionInfo<TPE,TDE>>emptyMutable()
                .appendAll(projections);
        // A projection is kept but not explored when it has no candidates, its distance is at most
        // minDistance, or its peak is at most minPeak.
        for (ProjectionInfo<TPE,TDE> info : projections) {
            if (info.candidates.isEmpty()
                    || info.distance <= minDistance || info.peakValue() <= minPeak) 
                continue;
            if (visitedParameters.contains(info.parameter)) 
                continue;
            
            try {
                // Adding before descending and removing in finally marks only the current path, so
                // another branch may revisit a parameter but a branch never loops back into
                // itself.
                visitedParameters.add(info.parameter);
                final TPE origin = info.getOrigin();
                for (BoundEstimate bound : info.candidates) {
                    double parameter = bound.parameter;
                    ModifiableList<ProjectionInfo<TPE,TDE>> nestedResults = searchProjections(
                            curve,
                            Countable.singleton(new ProjectionInfo<TPE,TDE>(curve, origin, parameter, bound.function)),
                            minDistance, minPeak, visitedParameters);
                    if (nestedResults.isEmpty())
                        continue;
                    // Lists are compared only by their first element. The initial results hold all
                    // given projections, so the first input is the one compared.
                    if (results.isEmpty() || nestedResults.first().distance < results.first().distance) {
                        results = nestedResults;
                    } else if (nestedResults.first().distance == results.first().distance) {
                        results = results.appendAll(nestedResults);
                    }
                }
            } finally {
                visitedParameters.remove(info.parameter);
            }
        }
        return results;
    }

    

}
