package unnamed;

public interface BitInput
{
  /**
   * Switches polyline vertex decoding to raw doubles from R2007 on.
   */
  boolean isR2007Plus();

  short readBitShort();
  int readBitLong();
  double readBitDouble();
  double readRawDouble();

  Vector3 readPoint3D();

  double readBitDoubleWithDefault(double aDefaultValue);
}
