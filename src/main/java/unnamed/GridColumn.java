/*
 * A column view of a polygon grid: element i is point number index of the grid's i-th row curve.
 * Its size follows the grid's row count, and each read goes straight to the row curves.
 */
package unnamed;

class GridColumn extends AbstractPersistentList {

        final int index;
        final PolygonGrid grid;

        GridColumn(PolygonGrid grid, int index) {
            super();
            this.grid = grid;
            this.index = index;
        }

        @Override
        public int size() {
            return grid.curves.size();
        }

        public ControlPoint pointAt(int row) {
            return (ControlPoint)((SplineCurve)grid.curves.get(row)).get(index);
        }

        @Override
        public ControlPoint get(int index) {
            return pointAt(index);
        }

}
