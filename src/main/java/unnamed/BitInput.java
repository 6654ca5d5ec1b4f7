package unnamed;

public interface BitInput
{
  /**
   * Switches polyline vertex decoding to raw doubles (R13 and R14; later the vertices after the
   * first default to the previous one).
   */
  boolean isR13R14();

  short readBitShort();
  int readBitLong();
  double readBitDouble();
  double readRawDouble();

  Vector3 readPoint3D();

  double readBitDoubleWithDefault(double aDefaultValue);
}
