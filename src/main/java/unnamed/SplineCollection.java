/*
 * Holds a fixed list of polylines built from point lists, plus two sorted maps from a parameter
 * value to the upper and lower curves added through the package-private add methods. The getters
 * for the maps return read-only views, so callers see later additions but cannot change the maps
 * themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class SplineCollection {
    /**
     * TreeMap keeps keys in ascending order; Double.compareTo treats 0.0 and -0.0 as different
     * keys and all NaNs as one key.
     */
    private final Map<Double, ModifiableList<de.torrino.geom.NurbsCurve<Point3>>> upperCurves = new TreeMap<>();
    private final Map<Double, ModifiableList<de.torrino.geom.NurbsCurve<Point3>>> lowerCurves = new TreeMap<>();
    private final List<de.torrino.geom.NurbsCurve<Point3>> curves;

    SplineCollection() {
        this.curves = Collections.emptyList();
    }

    SplineCollection(final List<List<Point3>> in) {
        // Each inner point list becomes one Polyline, collected into a new list whose capacity
        // matches the input size.
        this.curves = (List) EmptyIterators.mapInto((Collection) new ArrayList(in.size()), (Iterable) in,
                (Function<List<Point3>, de.torrino.geom.Polyline>) de.torrino.geom.Polyline::new);
    }

    void addUpperCurve(final double v, final PersistentList<Point3> curve) {
        final ModifiableList<de.torrino.geom.NurbsCurve<Point3>> list = upperCurves.computeIfAbsent(v, vv -> ModifiableList.emptyMutable());
        // The map is updated with the value append2 returns, so this holds whether append2 grows
        // the list in place or returns a new one.
        upperCurves.put(v, list.append2(new de.torrino.geom.Polyline<>(curve)));
    }

    void addLowerCurve(final double v, final PersistentList<Point3> curve) {
        final ModifiableList<de.torrino.geom.NurbsCurve<Point3>> list = lowerCurves.computeIfAbsent(v, vv -> ModifiableList.emptyMutable());
        lowerCurves.put(v, list.append2(new de.torrino.geom.Polyline<>(curve)));
    }

    /**
     * @return unmodifiable map from parameter value to its curves
     */
    public Map<Double, PersistentList<de.torrino.geom.NurbsCurve<Point3>>> getUpperCurves() {
        // The raw cast retypes the values as PersistentList without copying them.
        return Collections.unmodifiableMap((Map) upperCurves);
    }

    /**
     * @return unmodifiable map from parameter value to its curves
     */
    public Map<Double, PersistentList<de.torrino.geom.NurbsCurve<Point3>>> getLowerCurves() {
        return Collections.unmodifiableMap((Map) lowerCurves);
    }

    public PersistentList<de.torrino.geom.NurbsCurve<Point3>> getCurves() {
        return PersistentList.fromList(curves);
    }
}
