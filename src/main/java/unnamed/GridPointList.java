/*
 * A flat, row-major view of a surface grid whose size and column count are fixed when the view is
 * built.
 */
package unnamed;

class GridPointList extends AbstractPersistentList {

        final int size;
        final int columns;

        final SurfaceGrid grid;
        GridPointList(SurfaceGrid grid, int size, int columns) {
            super();
            this.grid = grid;
            this.size = size;
            this.columns = columns;
        }

        @Override
        public int size() {
            return size;
        }

        public ControlPoint pointAt(int index) {
            // Splits the flat index into a row and a column, so with 4 columns index 9 maps to row
            // 2, column 1.
            return grid.getPoint(index / columns, index % columns);
        }

        @Override
        public ControlPoint get(int index) {
            return pointAt(index);
        }

}
