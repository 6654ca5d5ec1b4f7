/*
 * Implements the point and composition operations of a 2D affine map once, reading the six matrix
 * entries only through the m00() to m12() accessors. A point is mapped as x' = m00·x + m01·y + m02
 * and y' = m10·x + m11·y + m12. Homogeneous points scale the translation column by w. The two
 * product methods compute this × mat, so mat is applied first. Hashing, equality and text are
 * delegated to static helpers on AffineMap.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Base implementation of a 2D affine transformation based on its matrix elements:
 * <pre>
 * [ m00 m01 m02 ]   [ x ]
 * [ m10 m11 m12 ] × [ y ]
 * [  0   0   1  ]   [ 1 ]
 * </pre>
 */
public abstract class AbstractAffineTransform implements AffineMap, Serializable 
{
    @Override
    public Point2 transformPoint(Point2 pt) {
        final double x = pt.getX(), y = pt.getY();
        return new Point2Impl(m00() * x + m01() * y + m02(), m10() * x + m11() * y + m12());
    }

    @Override
    public void transformInPlace(MutablePoint2Impl pt) {
        // Both coordinates go into locals before either field is written, because the y formula
        // still needs the old pt.x.
        final double x = m00() * pt.x + m01() * pt.y + m02(),
                     y = m10() * pt.x + m11() * pt.y + m12();
        pt.x = x;
        pt.y = y;
    }

    @Override
    public HomogeneousPoint2 transformPoint3(HomogeneousPoint2 pt) {
        final double x = pt.getX(), y = pt.getY(), z = pt.getW();
        // The translation is multiplied by w, so a direction with w = 0 is not shifted. w itself
        // is returned unchanged because the bottom row is 0 0 1.
        final double xx = m00() * x + m01() * y + m02() * z;
        final double yy = m10() * x + m11() * y + m12() * z;
        return new HomogeneousPoint2Impl(xx, yy, z);
    }
    
    @Override
    public AffineMatrix multiplyMatrix(AffineMatrix mat) {
        if (mat != null) {
            // Entries are named by column: (xa, ya) and (xb, yb) are this map's linear columns and
            // (xc, yc) its translation, and d, e, f name mat's columns the same way. The result is
            // this × mat.
            final double xa = m00(), ya = m10(), xb = m01(), yb = m11(), xc = m02(), yc = m12(),
                         xd = mat.m00(), yd = mat.m10(), xe = mat.m01(), ye = mat.m11(), xf = mat.m02(), yf = mat.m12(); 
            return new AffineMatrix(xa * xd + xb * yd, xa * xe + xb * ye, xa * xf + xb * yf + xc,
                           ya * xd + yb * yd, ya * xe + yb * ye, ya * xf + yb * yf + yc);
        } else {
                // A null argument acts as the identity, so the result is a copy of this map.
                return new AffineMatrix(this);
        }
    }
    
    @Override
    public AffineMap multiplyAffine(AffineMap mat) {
        if (mat != null) {
            double xa = m00(), ya = m10(), xb = m01(), yb = m11(), xc = m02(), yc = m12(),
                   xd = mat.m00(), yd = mat.m10(), xe = mat.m01();
            // Without translation in mat, its m02 and m12 are zero. The third column then reduces
            // to this map's own translation, so those reads are skipped.
            if (mat.hasTranslation()) {
                return new AffineValue(xa * xd + xb * yd, xa * xe + xb * mat.m11(), xa * mat.m02() + xb * mat.m12() + xc,
                               ya * xd + yb * yd, ya * xe + yb * mat.m11(), ya * mat.m02() + yb * mat.m12() + yc);
            } else {
                return new AffineValue(xa * xd + xb * yd, xa * xe + xb * mat.m11(), xc,
                               ya * xd + yb * yd, ya * xe + yb * mat.m11(), yc);
            }
        } else {
            return new AffineValue(this);
        }
    }
    
    @Override
    public double determinant() {
        return m00() * m11() - m01() * m10();
    }
    
    @Override
    public AffineMap inverse() {
        double xa = m00(), ya = m10(), xb = m01(), yb = m11(), xc = m02(), yc = m12(),
               det = xa * yb - xb * ya;
        // A map whose determinant is exactly 0 has no inverse and yields null. A nearly singular
        // map still passes and can give very large entries.
        if (det == 0) return null;
        det = 1 / det;
        // This is the adjugate divided by the determinant. For example, scale 2 with shift (4, 6)
        // has det 4 and gives the inverse rows 0.5, 0, -2 and 0, 0.5, -3.
        return new AffineMatrix( yb*det, -xb*det, (xb*yc - xc*yb)*det, 
                             -ya*det,  xa*det, -(xa*yc - xc*ya)*det);
    }
    
    @Override
    public boolean hasTranslation() { return m02() != 0 || m12() != 0; }
    
    @Override
    public AffineTransform toAwtTransform() {
        // The AWT constructor takes its entries column by column, so m10 comes second and m01
        // third.
        return new AffineTransform(m00(), m10(), m01(), m11(), m02(), m12());
    }

    @Override
    public int hashCode() {
        return AffineMap.affineHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return AffineMap.affineEquals(this, obj);
    }

    @Override
    public String toString() {
        return AffineMap.affineToString(this);
    }
    
    /**
     * Create a transformation from the matrix elements of the given one,
     * leaving out the translation if it has none.
     * @param mat a different affine transformation
     * @return the resulting transformation
     */
    protected AffineMap createFrom(AffineMap mat) {
        // When mat has no translation, only its linear part reaches the four-argument assign.
        return mat.hasTranslation() ? 
                assign(mat.m00(), mat.m01(), mat.m02(), mat.m10(), mat.m11(), mat.m12()) :
                assign(mat.m00(), mat.m01(), mat.m10(), mat.m11());
    }
}
