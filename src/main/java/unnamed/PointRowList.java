/*
 * Presents the rows of the descriptor's surface as a list. Both size and get ask the current
 * surface at every call, and get's index is used as a row index.
 */
package unnamed;

class PointRowList extends AbstractPersistentList {

    final SurfaceDescriptor source;

    PointRowList(SurfaceDescriptor surface) {
        this.source = surface;
    }

    @Override
    public int size() {
        return source.getSurface().getRowCount();
    }

    public SplineCurve<?, ?, ?, ?, ?> getRow(int j) {
        return source.getSurface().getRow(j);
    }

    @Override
    public Object get(int i) {
        return getRow(i);
    }
}
