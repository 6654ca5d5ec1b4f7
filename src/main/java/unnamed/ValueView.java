/*
 * HomogeneousPoint2 view that reads x, y and w from a homogeneous point on each call, dropping z;
 * equality, hash and text come from ValueBase.
 */
package unnamed;

class ValueView extends ValueBase {
    final HomogeneousPoint source;

    ValueView(HomogeneousPoint source) {
        this.source = source;
    }

    @Override
    public double getX() {
        return source.getX();
    }

    @Override
    public double getY() {
        return source.getY();
    }

    @Override
    public double getW() {
        return source.getW();
    }
}
