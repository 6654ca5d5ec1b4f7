/*
 * Checks the geometry value types by their behaviour: closed ranges with intersection and periodic
 * wrapping, a box grown point by point, and 3D transforms composed, inverted and copied. Each test
 * builds its own values, so the tests share no state.
 */
package de.torrino.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import unnamed.Point3;
import unnamed.Transform;

class GeometryRulesTest {

    @Test
    void rangeContainmentIntersectionAndWrapping() {
        final ValueRange a = ValueRange.of(0, 2);
        assertTrue(a.contains(0) && a.contains(2), "bounds are included");
        // 2.0001 is already outside, so any tolerance in contains is below 1e-4.
        assertFalse(a.contains(2.0001));
        final ValueRange i = a.intersect(ValueRange.of(1, 3));
        assertEquals(1, i.getMin());
        assertEquals(2, i.getMax());
        assertFalse(a.intersect(ValueRange.of(3, 4)).contains(3), "disjoint ranges have an empty intersection");
        final ValueRange period = ValueRange.of(0, 10);
        // normalize wraps a value into the period's span. For 23, two periods of 10 are taken off,
        // giving 3. For -2, one period is added, giving 8, so a negative input lands near the top
        // of the range.
        assertEquals(3, period.normalize(23), 1e-12);
        assertEquals(8, period.normalize(-2), 1e-12);
    }

    @Test
    void boundsGrowWithEachPoint() {
        final BoundingBox2D box = new BoundingBox2D();
        assertFalse(box.isValid());
        box.addPoint(5, 1);
        box.addPoint(2, 4);
        assertEquals(2, box.getMinX());
        assertEquals(1, box.getMinY());
        assertEquals(5, box.getMaxX());
        assertEquals(4, box.getMaxY());
    }

    @Test
    void transformCompositionAppliesTheRightOperandFirstAndInverts() {
        final Transform scale = Transform.scaling(2, 2, 2);
        final Transform move = Transform.translation(1, 0, 0);
        final Point3 p = Point3.of(1, 1, 1);
        // multiply applies its argument first. Moving (1,1,1) gives (2,1,1), and scaling that
        // gives (4,2,2). Scaling first would give (3,2,2).
        final Point3 moveThenScale = scale.multiply(move).transform(p);
        assertEquals(4, moveThenScale.getX(), 1e-12);
        assertEquals(2, moveThenScale.getY(), 1e-12);
        // The inverse undoes the steps in reverse order: halving gives (2,1,1), and shifting back
        // gives (1,1,1).
        final Point3 back = scale.multiply(move).inverse().transform(moveThenScale);
        assertEquals(1, back.getX(), 1e-12);
        assertEquals(1, back.getY(), 1e-12);
        assertEquals(1, back.getZ(), 1e-12);
    }

    @Test
    void copyOfATransformMovesPointsAsTheTransformDoes() {
        final Transform move = Transform.translation(1, 2, 3);
        final Point3 p = move.copy().transform(Point3.ORIGIN);
        assertEquals(1, p.getX(), 1e-12);
        assertEquals(2, p.getY(), 1e-12);
        assertEquals(3, p.getZ(), 1e-12);
    }
}
