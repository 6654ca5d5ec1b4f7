/*
 * Holds a transform as read from the stream: three axis vectors, an offset and a scale fill the
 * first three rows of a ScaleMatrix, followed by three flags. read folds the scale into the
 * diagonal and write divides it back out, so write undoes what read applied before emitting the
 * vectors.
 */
package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.SabException;
import de.torrino.acis.AcisWriter;

import java.util.Objects;

public class AcisTransformData {
  /**
   * Only rows 0 to 2 are used; read and write never touch row 3.
   */
  private final ScaleMatrix matrix = new ScaleMatrix();
  /**
   * Starts at 1, so write divides by one on an instance that was never read.
   */
  private double scale = 1d;
  private boolean rotate;
  private boolean reflect;
  private boolean shear;

  public void read(AcisReader ds) throws AcisNamedError, SabException, AcisFormatException {
    Vector3 x = ds.readVector();
    Vector3 y = ds.readVector();
    Vector3 z = ds.readVector();
    Vector3 offset = ds.readVector();
    scale = ds.readDouble();

    // Each input vector fills one column: x, y and z become columns 0 to 2 and offset becomes
    // column 3. Only the diagonal is multiplied by scale; for example x.getX() = 2 with scale = 3
    // gives M00 = 6, and write later emits 6 / 3 = 2.
    matrix.setM00(x.getX() * scale);
    matrix.setM01(y.getX());
    matrix.setM02(z.getX());
    matrix.setM03(offset.getX());
    matrix.setM10(x.getY());
    matrix.setM11(y.getY() * scale);
    matrix.setM12(z.getY());
    matrix.setM13(offset.getY());
    matrix.setM20(x.getZ());
    matrix.setM21(y.getZ());
    matrix.setM22(z.getZ() * scale);
    matrix.setM23(offset.getZ());

    // The flags come after the scale in the stream, in the same order write emits them.
    rotate = ds.readBoolean(AcisTransform.ROTATE_FLAG);
    reflect = ds.readBoolean(AcisTransform.REFLECT_FLAG);
    shear = ds.readBoolean(AcisTransform.SHEAR_FLAG);
  }

  public void write(AcisWriter os) {
    // Dividing the diagonal by scale recovers the raw vector components, reversing the
    // multiplication done in read.
    os.writeVector(new Point3DAlt(matrix.getM00() / scale, matrix.getM10(), matrix.getM20()));
    os.writeVector(new Point3DAlt(matrix.getM01(), matrix.getM11() / scale, matrix.getM21()));
    os.writeVector(new Point3DAlt(matrix.getM02(), matrix.getM12(), matrix.getM22() / scale));
    os.writeVector(new Point3DAlt(matrix.getM03(), matrix.getM13(), matrix.getM23()));
    os.writeDouble(scale);
    os.writeBoolean(AcisTransform.ROTATE_FLAG, rotate);
    os.writeBoolean(AcisTransform.REFLECT_FLAG, reflect);
    os.writeBoolean(AcisTransform.SHEAR_FLAG, shear);
  }

  public Transform getTransform() {
    return matrix.toTransform();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof AcisTransformData))
      return false;

    AcisTransformData that = (AcisTransformData) o;
    // scale is compared through NumericUtil rather than with plain ==, and hashCode passes it
    // through NumericUtil as well; both methods cover the same five fields.
    return NumericUtil.equalWithNaN(that.scale, scale) &&
        rotate == that.rotate &&
        reflect == that.reflect &&
        shear == that.shear &&
        Objects.equals(matrix, that.matrix);
  }

  @Override
  public int hashCode() {
    return Objects.hash(matrix,
        NumericUtil.canonicalDouble(scale),
        rotate,
        reflect,
        shear);
  }

  @Override
  public String toString() {
    return String.format("AcisTransform.Data(%s, scale=%s, %s, %s, %s)",
        matrix,
        scale,
        rotate ? "ROT" : "!rot",
        reflect ? "REFLECT" : "!reflect",
        shear ? "SHEAR" : "!shear");
  }
}
