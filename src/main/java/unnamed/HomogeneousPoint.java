/*
 * Four-component homogeneous point (x, y, z, w), where w = 0 marks a direction at infinity. The
 * default methods give component-wise arithmetic, conversion to a Cartesian point or vector, live
 * views, and two kinds of equality. IDENTITY is the origin with w = 1, and IDEAL has every
 * component zero.
 */
package unnamed;

public interface HomogeneousPoint extends TupleHashing, Unwrappable {
    HomogeneousPoint IDENTITY = new Origin();
    HomogeneousPoint IDEAL = new IdealPoint();

    /**
     * Null equals only null, and a finite point never equals a point at infinity. Finite points
     * are compared after division by w, so (2,4,6|2) equals (1,2,3|1). Points at infinity are
     * compared as vectors.
     */
    Equivalence<HomogeneousPoint> EQUALITY = (p, q) -> {
        if (p == null) {
            return q == null;
        }
        if (q == null) {
            return false;
        }
        if (p.isAtInfinity()) {
            if (q.isAtInfinity()) {
                return Equivalence.DEFAULT.areEqual(p.toVector(), q.toVector());
            }
        } else if (!q.isAtInfinity()) {
            return Equivalence.DEFAULT.areEqual(p.toPoint(), q.toPoint());
        }
        return false;
    };

    /**
     * Adds every component including w. (1,0,0|1) + (1,0,0|1) gives (2,0,0|2), which is still the
     * Cartesian point (1,0,0).
     */
    default HomogeneousPoint plus(HomogeneousPoint other) {
        return new HomogeneousPointImpl(
                getX() + other.getX(),
                getY() + other.getY(),
                getZ() + other.getZ(),
                getW() + other.getW()
        );
    }

    default HomogeneousPoint scale(double k) {
        // A factor of exactly 1 returns a copy instead of multiplying.
        if (k == 1) {
            return copy();
        }
        return new HomogeneousPointImpl(
                k * getX(),
                k * getY(),
                k * getZ(),
                k * getW()
        );
    }

    default HomogeneousPoint copy() {
        return new HomogeneousPointImpl(this);
    }

    default boolean isAtInfinity() {
        return getW() == 0;
    }

    default Point3 toPoint() {
        double w = getW();
        // A point at infinity has no Cartesian position and maps to Point3.NAN.
        if (w == 0) {
            return Point3.NAN;
        }
        w = 1 / w;
        return new Point3DImpl(w * getX(), w * getY(), w * getZ());
    }

    /**
     * Finite points map to ZERO; only points at infinity carry a direction.
     */
    default Vector3 toVector() {
        return isAtInfinity() ?
                new Point3DAlt(getX(), getY(), getZ()) :
                Vector3.ZERO;
    }

    /**
     * The view reads x, y and z from this point on each call, without dividing by w.
     */
    default Point3 asPoint() {
        return new PointView(this);
    }

    default HomogeneousPoint2 asValue() {
        return new ValueView(this);
    }


    /**
     * Compares the raw stored components, so unlike EQUALITY (2,4,6|2) and (1,2,3|1) are not equal
     * here.
     */
    static boolean equalsHomogeneous(HomogeneousPoint p, Object o) {
        if (p == o) return true;
        if (!(o instanceof HomogeneousPoint)) return false;
        HomogeneousPoint that = (HomogeneousPoint) o;
        return NumericUtil.equalWithNaN(p.getX(), that.getX())
                && NumericUtil.equalWithNaN(p.getY(), that.getY())
                && NumericUtil.equalWithNaN(p.getZ(), that.getZ())
                && NumericUtil.equalWithNaN(p.getW(), that.getW());
    }

    static String formatString(HomogeneousPoint p) {
        return "[" +
                p.getX() + ',' +
                p.getY() + ',' +
                p.getZ() + '|' +
                p.getW() +
                ']';
    }

    /**
     * Takes Cartesian input and scales it by w: of(1,2,3,2) stores (2,4,6|2), and toPoint gives
     * back (1,2,3).
     */
    static HomogeneousPoint of(double x, double y, double z, double w) {
        return new HomogeneousPointImpl(w * x, w * y, w * z, w);
    }

    static HomogeneousPoint of(Coordinates v, double w) {
        return of(v.getX(), v.getY(), v.getZ(), w);
    }

    @Override
    default Object getValue() {
        return copy();
    }
}
