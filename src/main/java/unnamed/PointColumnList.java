/*
 * Presents the columns of the descriptor's surface as a list. Size and elements are looked up on
 * the current surface at every call, so nothing is cached here.
 */
package unnamed;

class PointColumnList extends AbstractPersistentList {

    final SurfaceDescriptor source;

    PointColumnList(SurfaceDescriptor surface) {
        this.source = surface;
    }

    @Override
    public int size() {
        return source.getSurface().getColumnCount();
    }

    public SplineCurve<?, ?, ?, ?, ?> getColumn(int i) {
        return source.getSurface().getColumn(i);
    }

    @Override
    public Object get(int i) {
        return getColumn(i);
    }
}
