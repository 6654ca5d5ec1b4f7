/*
 * A fixed-size list of curves built from two leading curves and an array holding the rest, with
 * the element count passed in separately.
 */
package unnamed;

final class PolygonArray extends AbstractPersistentList {

    final SplineCurve first, second, rest[];

    final int count;

    PolygonArray(SplineCurve c1, SplineCurve c2, SplineCurve[] rest, int rows) {
        super();
        this.first = c1;
        this.second = c2;
        this.rest = rest;
        this.count = rows;
    }

    public SplineCurve polygonAt(int index) {
        return switch (index) {
            case 0 -> first;
            case 1 -> second;
            // Indices from 2 upward read from rest shifted by two, so index 4 reads rest[2]. count
            // is not checked against the length of rest.
            default -> rest[index-2];
        };
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public SplineCurve get(int index) {
        return polygonAt(index);
    }

}
