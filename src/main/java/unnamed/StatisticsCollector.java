/*
 * Keeps one running statistics accumulator per axis and feeds it the coordinate of each added
 * point on that axis. The static helpers build a collector for the given axes, add all the points
 * and then sum the value each axis accumulator reports, skipping results that are not valid.
 */
package unnamed;

import de.torrino.geom.RangeConstants;
import de.torrino.geom.RunningStatistics;

import java.util.EnumMap;
import java.util.Map;

public class StatisticsCollector {

    /**
     * EnumMap keeps the axes in declaration order, so add visits them in that order.
     */
    private final Map<Axis, RunningStatistics> accumulators =
            new EnumMap<>(Axis.class);

    public StatisticsCollector() {
        for (Axis axis : Axis.values()) {
            accumulators.put(axis, new RunningStatistics());
        }
    }

    /**
     * Only the given axes are tracked; if an axis is listed twice, it ends up with the accumulator
     * created last.
     */
    public StatisticsCollector(Iterable<Axis> axes) {
        for (Axis axis : axes) {
            accumulators.put(axis, new RunningStatistics());
        }
    }

    private void addFor(Iterable<Axis> axes, ControlPoint point) {
        for (Axis axis : axes) {
            accumulators.get(axis).add(point.get(axis));
        }
    }

    public void add(ControlPoint point) {
        addFor(accumulators.keySet(), point);
    }

    public RangeConstants getStatistics(Axis axis) {
        // Falls back to RangeConstants.INVALID through EmptyIterators.orDefault when the axis has
        // no accumulator, and sumOf skips such results.
        return EmptyIterators.orDefault(accumulators.get(axis), RangeConstants.INVALID);
    }

    public double sumOf(Iterable<Axis> axes) {
        double result = 0.0;
        for (Axis axis : axes) {
            RangeConstants stats = getStatistics(axis);
            if (stats.isValid()) {
                result += stats.getValue();
            }
        }
        return result;
    }

    public static double sumOfSquares(Iterable<Axis> axes, Iterable<ControlPoint> points) {
        // axes is iterated twice, once here and once in sumOf, so an Iterable that can be walked
        // only once would give a sum of 0.
        StatisticsCollector collector = new StatisticsCollector(axes);
        for (ControlPoint point : points) {
            collector.add(point);
        }
        return collector.sumOf(axes);
    }

    public static double rootSumOfSquares(Iterable<Axis> axes, Iterable<ControlPoint> points) {
        // Takes the square root of the sumOfSquares result; with empty axes nothing is tracked, so
        // the result is 0.
        return Math.sqrt(sumOfSquares(axes, points));
    }

}
