/*
 * Implements the arithmetic of a 4×4 matrix transform once, on top of the element accessors m00()
 * through m33() that the concrete type supplies, where mij is row i, column j. Vectors and points
 * are treated as columns multiplied on the right of the matrix. Direction inputs use only the
 * upper-left 3×3 block. Point inputs add the translation column and, in some methods, divide by
 * the fourth row's result. Products, determinant and inverse read all sixteen elements into locals
 * and build a new Matrix4Impl or ScaleMatrix, so no method here modifies this object; the in-place
 * methods modify the argument they are given instead.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractTransform3D implements Transform, Serializable, Cloneable {
    @Override
    public Vector3 transform(Vector3 v) {
        double xx = v.getX(),
                yy = v.getY(),
                zz = v.getZ();
        return new Point3DAlt(m00() * xx + m01() * yy + m02() * zz,
                m10() * xx + m11() * yy + m12() * zz,
                m20() * xx + m21() * yy + m22() * zz);
    }

    @Override
    public Point3 transformPoint(Point3 point) {
        double xx = point.getX(),
                yy = point.getY(),
                zz = point.getZ();
        double x = m00() * xx + m01() * yy + m02() * zz + m03(),
                y = m10() * xx + m11() * yy + m12() * zz + m13(),
                z = m20() * xx + m21() * yy + m22() * zz + m23(),
                w = 1.0 / (m30() * xx + m31() * yy + m32() * zz + m33());
        return new Point3DImpl(w * x, w * y, w * z);
    }

    @Override
    public Vector3 transformVector2(Vector2 v) {
        double xx = v.getX(),
                yy = v.getY();
        return new Point3DAlt(m00() * xx + m01() * yy,
                m10() * xx + m11() * yy,
                m20() * xx + m21() * yy);
    }

    @Override
    public Point3 transformPoint2(Point2 point) {
        double xx = point.getX(),
                yy = point.getY();
        double x = m00() * xx + m01() * yy + m03(),
                y = m10() * xx + m11() * yy + m13(),
                z = m20() * xx + m21() * yy + m23(),
                w = 1.0 / (m30() * xx + m31() * yy + m33());
        return new Point3DImpl(w * x, w * y, w * z);
    }

    @Override
    public MutablePoint transformHomogeneous(MutablePoint point) {
        MutablePoint r = new MutablePoint(m00() * point.x + m01() * point.y + m02() * point.z + m03(),
                m10() * point.x + m11() * point.y + m12() * point.z + m13(),
                m20() * point.x + m21() * point.y + m22() * point.z + m23());
        r.setWeight(1.0 / (m30() * point.x + m31() * point.y + m32() * point.z + m33()));
        return r;
    }

    @Override
    public MutablePoint transformHomogeneous2(MutablePoint2Impl point) {
        MutablePoint r = new MutablePoint(m00() * point.x + m01() * point.y + m03(),
                m10() * point.x + m11() * point.y + m13(),
                m20() * point.x + m21() * point.y + m23());
        r.setWeight(1.0 / (m30() * point.x + m31() * point.y + m33()));
        return r;
    }

    @Override
    public Transform multiply(Transform gj) {
        if (null == gj)
            return new Matrix4Impl(this);
        double o00 = m00();
        double o10 = m10();
        double o20 = m20();
        double o30 = m30();
        double o01 = m01();
        double o11 = m11();
        double o21 = m21();
        double o31 = m31();
        double o02 = m02();
        double o12 = m12();
        double o22 = m22();
        double o32 = m32();
        double o03 = m03();
        double o13 = m13();
        double o23 = m23();
        double o33 = m33();
        // A full gj needs the complete product, with all four terms in every element.
        if (gj.isFull()) {
            double n00 = gj.m00();
            double n10 = gj.m10();
            double n20 = gj.m20();
            double n30 = gj.m30();
            double n01 = gj.m01();
            double n11 = gj.m11();
            double n21 = gj.m21();
            double n31 = gj.m31();
            double n02 = gj.m02();
            double n12 = gj.m12();
            double n22 = gj.m22();
            double n32 = gj.m32();
            double n03 = gj.m03();
            double n13 = gj.m13();
            double n23 = gj.m23();
            double n33 = gj.m33();
            return new Matrix4Impl(
                    o00 * n00 + o01 * n10 + o02 * n20 + o03 * n30,
                    o00 * n01 + o01 * n11 + o02 * n21 + o03 * n31,
                    o00 * n02 + o01 * n12 + o02 * n22 + o03 * n32,
                    o00 * n03 + o01 * n13 + o02 * n23 + o03 * n33,

                    o10 * n00 + o11 * n10 + o12 * n20 + o13 * n30,
                    o10 * n01 + o11 * n11 + o12 * n21 + o13 * n31,
                    o10 * n02 + o11 * n12 + o12 * n22 + o13 * n32,
                    o10 * n03 + o11 * n13 + o12 * n23 + o13 * n33,

                    o20 * n00 + o21 * n10 + o22 * n20 + o23 * n30,
                    o20 * n01 + o21 * n11 + o22 * n21 + o23 * n31,
                    o20 * n02 + o21 * n12 + o22 * n22 + o23 * n32,
                    o20 * n03 + o21 * n13 + o22 * n23 + o23 * n33,

                    o30 * n00 + o31 * n10 + o32 * n20 + o33 * n30,
                    o30 * n01 + o31 * n11 + o32 * n21 + o33 * n31,
                    o30 * n02 + o31 * n12 + o32 * n22 + o33 * n32,
                    o30 * n03 + o31 * n13 + o32 * n23 + o33 * n33);
        }
        // When gj is not full, its fourth row is taken as (0,0,0,1). Terms with n30, n31 and n32
        // vanish, and n33 = 1 reduces the last column's fourth term to the plain o03, o13, o23 or
        // o33 added below. With this as the identity and gj translating by 5 along x, element
        // [0][3] = 1·5 + 0 + 0 + 0 = 5.
        double n00 = gj.m00();
        double n10 = gj.m10();
        double n20 = gj.m20();
        double n01 = gj.m01();
        double n11 = gj.m11();
        double n21 = gj.m21();
        double n02 = gj.m02();
        double n12 = gj.m12();
        double n22 = gj.m22();
        double n03 = gj.m03();
        double n13 = gj.m13();
        double n23 = gj.m23();
        return new Matrix4Impl(
                o00 * n00 + o01 * n10 + o02 * n20,
                o00 * n01 + o01 * n11 + o02 * n21,
                o00 * n02 + o01 * n12 + o02 * n22,
                o00 * n03 + o01 * n13 + o02 * n23 + o03,

                o10 * n00 + o11 * n10 + o12 * n20,
                o10 * n01 + o11 * n11 + o12 * n21,
                o10 * n02 + o11 * n12 + o12 * n22,
                o10 * n03 + o11 * n13 + o12 * n23 + o13,

                o20 * n00 + o21 * n10 + o22 * n20,
                o20 * n01 + o21 * n11 + o22 * n21,
                o20 * n02 + o21 * n12 + o22 * n22,
                o20 * n03 + o21 * n13 + o22 * n23 + o23,

                o30 * n00 + o31 * n10 + o32 * n20,
                o30 * n01 + o31 * n11 + o32 * n21,
                o30 * n02 + o31 * n12 + o32 * n22,
                o30 * n03 + o31 * n13 + o32 * n23 + o33);
    }

    @Override
    public Interval transformedCopy(Interval interval) {
        // Copies first so the caller's interval is left unchanged; the copy is then transformed in
        // place.
        Interval r = new Interval(interval);
        transformInPlace(r);
        return r;
    }

    @Override
    public void transformInPlace(Interval interval) {
        // All four results go into locals before any field is written, because each one reads
        // every input component; assigning interval.x first would corrupt y, z and w. No division
        // by w is done here.
        double x = m00() * interval.x + m01() * interval.y + m02() * interval.z + m03() * interval.w,
                y = m10() * interval.x + m11() * interval.y + m12() * interval.z + m13() * interval.w,
                z = m20() * interval.x + m21() * interval.y + m22() * interval.z + m23() * interval.w,
                w = m30() * interval.x + m31() * interval.y + m32() * interval.z + m33() * interval.w;
        interval.x = x;
        interval.y = y;
        interval.z = z;
        interval.w = w;
    }

    @Override
    public HomogeneousPoint transformVector4(HomogeneousPoint v) {
        double xx = v.getX(),
                yy = v.getY(),
                zz = v.getZ(),
                ww = v.getW();
        return new HomogeneousPointImpl(m00() * xx + m01() * yy + m02() * zz + m03() * ww,
                m10() * xx + m11() * yy + m12() * zz + m13() * ww,
                m20() * xx + m21() * yy + m22() * zz + m23() * ww,
                m30() * xx + m31() * yy + m32() * zz + m33() * ww);
    }

    @Override
    public HomogeneousPoint transformAffine(HomogeneousPoint2 point) {
        double xx = point.getX(),
                yy = point.getY(),
                zz = point.getW();
        return new HomogeneousPointImpl(m00() * xx + m01() * yy + m03() * zz,
                m10() * xx + m11() * yy + m13() * zz,
                m20() * xx + m21() * yy + m23() * zz,
                m30() * xx + m31() * yy + m33() * zz);
    }

    @Override
    public HomogeneousPoint transformPointAffine(Point3 point) {
        double xx = point.getX(),
                yy = point.getY(),
                zz = point.getZ();
        return new HomogeneousPointImpl(m00() * xx + m01() * yy + m02() * zz + m03(),
                m10() * xx + m11() * yy + m12() * zz + m13(),
                m20() * xx + m21() * yy + m22() * zz + m23(),
                m30() * xx + m31() * yy + m32() * zz + m33());
    }

    @Override
    public ScaleMatrix multiplyMatrix(ScaleMatrix fr) {
        if (fr == null)
            return new ScaleMatrix(this);

        double o00 = m00();
        double o10 = m10();
        double o20 = m20();
        double o30 = m30();
        double o01 = m01();
        double o11 = m11();
        double o21 = m21();
        double o31 = m31();
        double o02 = m02();
        double o12 = m12();
        double o22 = m22();
        double o32 = m32();
        double o03 = m03();
        double o13 = m13();
        double o23 = m23();
        double o33 = m33();

        double n00 = fr.m00();
        double n10 = fr.m10();
        double n20 = fr.m20();
        double n30 = fr.m30();
        double n01 = fr.m01();
        double n11 = fr.m11();
        double n21 = fr.m21();
        double n31 = fr.m31();
        double n02 = fr.m02();
        double n12 = fr.m12();
        double n22 = fr.m22();
        double n32 = fr.m32();
        double n03 = fr.m03();
        double n13 = fr.m13();
        double n23 = fr.m23();
        double n33 = fr.m33();

        return new ScaleMatrix(
                o00 * n00 + o01 * n10 + o02 * n20 + o03 * n30,
                o00 * n01 + o01 * n11 + o02 * n21 + o03 * n31,
                o00 * n02 + o01 * n12 + o02 * n22 + o03 * n32,
                o00 * n03 + o01 * n13 + o02 * n23 + o03 * n33,

                o10 * n00 + o11 * n10 + o12 * n20 + o13 * n30,
                o10 * n01 + o11 * n11 + o12 * n21 + o13 * n31,
                o10 * n02 + o11 * n12 + o12 * n22 + o13 * n32,
                o10 * n03 + o11 * n13 + o12 * n23 + o13 * n33,

                o20 * n00 + o21 * n10 + o22 * n20 + o23 * n30,
                o20 * n01 + o21 * n11 + o22 * n21 + o23 * n31,
                o20 * n02 + o21 * n12 + o22 * n22 + o23 * n32,
                o20 * n03 + o21 * n13 + o22 * n23 + o23 * n33,

                o30 * n00 + o31 * n10 + o32 * n20 + o33 * n30,
                o30 * n01 + o31 * n11 + o32 * n21 + o33 * n31,
                o30 * n02 + o31 * n12 + o32 * n22 + o33 * n32,
                o30 * n03 + o31 * n13 + o32 * n23 + o33 * n33);
    }

    @Override
    public void transformVector3(Basis basis) {
        // Uses the 3×3 block only, like transform, but writes into the basis. The locals keep y
        // and z from reading an already updated x.
        double x = m00() * basis.x + m01() * basis.y + m02() * basis.z,
                y = m10() * basis.x + m11() * basis.y + m12() * basis.z,
                z = m20() * basis.x + m21() * basis.y + m22() * basis.z;
        basis.x = x;
        basis.y = y;
        basis.z = z;
    }

    @Override
    public void transformPointInPlace(MutablePoint point) {
        // Divides by w directly rather than multiplying by its reciprocal; a fourth-row result of
        // 0 gives infinite or NaN coordinates. Any weight stored in the point is not read.
        double x = m00() * point.x + m01() * point.y + m02() * point.z + m03(),
                y = m10() * point.x + m11() * point.y + m12() * point.z + m13(),
                z = m20() * point.x + m21() * point.y + m22() * point.z + m23(),
                w = m30() * point.x + m31() * point.y + m32() * point.z + m33();
        point.x = x / w;
        point.y = y / w;
        point.z = z / w;
    }

    @Override
    public double determinant() {
        double o00 = m00();
        double o10 = m10();
        double o20 = m20();
        double o30 = m30();
        double o01 = m01();
        double o11 = m11();
        double o21 = m21();
        double o31 = m31();
        double o02 = m02();
        double o12 = m12();
        double o22 = m22();
        double o32 = m32();
        double o03 = m03();
        double o13 = m13();
        double o23 = m23();
        double o33 = m33();
        return o00 * (
                o11 * (
                        o22 * o33
                                - o23 * o32
                ) - o12 * (
                        o21 * o33
                                - o23 * o31
                ) + o13 * (
                        o21 * o32
                                - o22 * o31)) - o01 * (
                o10 * (
                        o22 * o33
                                - o23 * o32
                ) - o12 * (
                        o20 * o33
                                - o23 * o30
                ) + o13 * (
                        o20 * o32
                                - o22 * o30)) + o02 * (
                o10 * (
                        o21 * o33
                                - o23 * o31
                ) - o11 * (
                        o20 * o33
                                - o23 * o30
                ) + o13 * (
                        o20 * o31
                                - o21 * o30)) - o03 * (
                o10 * (
                        o21 * o32
                                - o22 * o31
                ) - o11 * (
                        o20 * o32
                                - o22 * o30
                ) + o12 * (
                        o20 * o31
                                - o21 * o30));
    }

    @Override
    public Transform inverse() {
        double o00 = m00();
        double o10 = m10();
        double o20 = m20();
        double o30 = m30();
        double o01 = m01();
        double o11 = m11();
        double o21 = m21();
        double o31 = m31();
        double o02 = m02();
        double o12 = m12();
        double o22 = m22();
        double o32 = m32();
        double o03 = m03();
        double o13 = m13();
        double o23 = m23();
        double o33 = m33();
        double det;
        det = (o00 * (o11 * (o22 * o33 - o23 * o32) - o12 * (o21 * o33 - o23 * o31) + o13 * (o21 * o32 - o22 * o31)) -
                o01 * (o10 * (o22 * o33 - o23 * o32) - o12 * (o20 * o33 - o23 * o30) + o13 * (o20 * o32 - o22 * o30)) +
                o02 * (o10 * (o21 * o33 - o23 * o31) - o11 * (o20 * o33 - o23 * o30) + o13 * (o20 * o31 - o21 * o30)) -
                o03 * (o10 * (o21 * o32 - o22 * o31) - o11 * (o20 * o32 - o22 * o30) + o12 * (o20 * o31 - o21 * o30)));
        // Only an exactly zero determinant is treated as singular and reported by returning null;
        // a tiny nonzero value passes and produces very large elements.
        if (det == 0)
            return null;
        // Each element below is the cofactor of the transposed position (the adjugate) times
        // 1/det, listed row by row. For diag(2,3,4,1), det = 24 and the first element is
        // (3·4·1)/24 = 0.5, the reciprocal of 2.
        det = 1.0 / det;
        return new ScaleMatrix(det * (o11 * (o22 * o33 - o23 * o32) - o12 * (o21 * o33 - o23 * o31) + o13 * (o21 * o32 - o22 * o31)),
                det * -(o01 * (o22 * o33 - o23 * o32) - o02 * (o21 * o33 - o23 * o31) + o03 * (o21 * o32 - o22 * o31)),
                det * (o01 * (o12 * o33 - o13 * o32) - o02 * (o11 * o33 - o13 * o31) + o03 * (o11 * o32 - o12 * o31)),
                det * -(o01 * (o12 * o23 - o13 * o22) - o02 * (o11 * o23 - o13 * o21) + o03 * (o11 * o22 - o12 * o21)),

                det * -(o10 * (o22 * o33 - o23 * o32) - o12 * (o20 * o33 - o23 * o30) + o13 * (o20 * o32 - o22 * o30)),
                det * (o00 * (o22 * o33 - o23 * o32) - o02 * (o20 * o33 - o23 * o30) + o03 * (o20 * o32 - o22 * o30)),
                det * -(o00 * (o12 * o33 - o13 * o32) - o02 * (o10 * o33 - o13 * o30) + o03 * (o10 * o32 - o12 * o30)),
                det * (o00 * (o12 * o23 - o13 * o22) - o02 * (o10 * o23 - o13 * o20) + o03 * (o10 * o22 - o12 * o20)),

                det * (o10 * (o21 * o33 - o23 * o31) - o11 * (o20 * o33 - o23 * o30) + o13 * (o20 * o31 - o21 * o30)),
                det * -(o00 * (o21 * o33 - o23 * o31) - o01 * (o20 * o33 - o23 * o30) + o03 * (o20 * o31 - o21 * o30)),
                det * (o00 * (o11 * o33 - o13 * o31) - o01 * (o10 * o33 - o13 * o30) + o03 * (o10 * o31 - o11 * o30)),
                det * -(o00 * (o11 * o23 - o13 * o21) - o01 * (o10 * o23 - o13 * o20) + o03 * (o10 * o21 - o11 * o20)),

                det * -(o10 * (o21 * o32 - o22 * o31) - o11 * (o20 * o32 - o22 * o30) + o12 * (o20 * o31 - o21 * o30)),
                det * (o00 * (o21 * o32 - o22 * o31) - o01 * (o20 * o32 - o22 * o30) + o02 * (o20 * o31 - o21 * o30)),
                det * -(o00 * (o11 * o32 - o12 * o31) - o01 * (o10 * o32 - o12 * o30) + o02 * (o10 * o31 - o11 * o30)),
                det * (o00 * (o11 * o22 - o12 * o21) - o01 * (o10 * o22 - o12 * o20) + o02 * (o10 * o21 - o11 * o20)));
    }

    /**
     * Returns a new matrix with the same elements.
     */
    public Transform copy() {
        // The constructor takes elements row by row, as in multiplyMatrix.
        return new ScaleMatrix(m00(), m01(), m02(), m03(),
                m10(), m11(), m12(), m13(),
                m20(), m21(), m22(), m23(),
                m30(), m31(), m32(), m33());
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so any reference fields of a subclass are shared
        // with the clone; this class declares none itself.
        return super.clone();
    }

    @Override
    public boolean isIdentity() {
        // Exact comparison with no tolerance, so a diagonal of 0.9999999999 from rounding is not
        // the identity.
        return m00() == 1 && m01() == 0 && m02() == 0 && m03() == 0 &&
                m10() == 0 && m11() == 1 && m12() == 0 && m13() == 0 &&
                m20() == 0 && m21() == 0 && m22() == 1 && m23() == 0 &&
                m30() == 0 && m31() == 0 && m32() == 0 && m33() == 1;
    }

    @Override
    public int hashCode() {
        // Paired with equals through Transform.hashOf and Transform.equalsOf; change both together
        // to keep equal objects hashing alike.
        return Transform.hashOf(this);
    }

    @Override
    public boolean equals(Object obj) {
        return Transform.equalsOf(this, obj);
    }

    @Override
    public String toString() {
        return Transform.formatString(this);
    }

    /**
     * Ignores this and builds a new transform from gj's elements only, choosing the widest form gj
     * reports. It passes all 16 elements when gj is full, the top three rows when gj is
     * isAffine3D, and otherwise just the 3×3 block.
     */
    protected Transform multiplyOrSelect(final Transform gj) {
        return gj.isFull() ?
                Transform.of(gj.m00(), gj.m01(), gj.m02(), gj.m03(),
                        gj.m10(), gj.m11(), gj.m12(), gj.m13(),
                        gj.m20(), gj.m21(), gj.m22(), gj.m23(),
                        gj.m30(), gj.m31(), gj.m32(), gj.m33())
                : (gj.isAffine3D() ?
                Transform.of(gj.m00(), gj.m01(), gj.m02(), gj.m03(),
                        gj.m10(), gj.m11(), gj.m12(), gj.m13(),
                        gj.m20(), gj.m21(), gj.m22(), gj.m23())
                : Transform.of(gj.m00(), gj.m01(), gj.m02(),
                gj.m10(), gj.m11(), gj.m12(),
                gj.m20(), gj.m21(), gj.m22()));
    }
}
