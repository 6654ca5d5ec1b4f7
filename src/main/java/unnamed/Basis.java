package unnamed;

/**
 * A mutable 3D vector (an axis or direction of a coordinate system), changed in place by its
 * own operations. It is a {@link Vector3}; getVector() gives an immutable snapshot.
 */
public class Basis extends MutableVector3 implements Vector3, BasisView {
    /** Default value of the first layout vector: zero. */
    public static final Vector3 DEFAULT_ONE = Vector3.ZERO;
    /** Default value of the second layout vector: zero. */
    public static final Vector3 DEFAULT_TWO = Vector3.ZERO;

    /**
     * The zero vector.
     */
    public Basis() {
    }

    public Basis(double x, double y, double z) {
        super(x, y, z);
    }

    public Basis(Coordinates c) {
        super(c);
    }

    /**
     * Takes the components of another basis vector.
     * @param source the vector copied
     */
    public void copyFrom(BasisView source) {
        set(source);
    }

    /**
     * An immutable snapshot of the current components.
     */
    public Vector3 getVector() {
        return new Point3DAlt(x, y, z);
    }

    @Override
    public Vector3 copy() {
        return getVector();
    }

    /**
     * The cross product as a new Basis; this vector stays unchanged.
     */
    @Override
    public Basis cross(Vector3 v) {
        return new Basis(y * v.getZ() - z * v.getY(), z * v.getX() - x * v.getZ(), x * v.getY() - y * v.getX());
    }

    public double magnitude() {
        return length();
    }

    /**
     * Usable as a direction: finite and not zero.
     */
    public boolean isValid() {
        return isFinite() && !isZero();
    }

    /**
     * Scales to length 1 in place; a zero vector stays zero.
     */
    public void normalize() {
        final double len = length();
        if (len != 0) {
            scale(1 / len);
        }
    }

    public void scaleBy(double factor) {
        scale(factor);
    }

    /**
     * Takes over the components of the given direction.
     */
    public void setDirection(Coordinates c) {
        set(c);
    }
}
