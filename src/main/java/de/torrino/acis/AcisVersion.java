package de.torrino.acis;

/**
 * ACIS version numbers: major release times 100 plus minor release, e.g. 700 for 7.0 and 21800
 * for 218.0.
 */
public final class AcisVersion {

  /** The first version that writes enum values and logicals as words. */
  public static final int FIRST_WORD_ENUM_VERSION = of(7, 0);

  /** The last version that writes enum values and logicals as numbers. */
  public static final int LAST_NUMERIC_ENUM_VERSION = FIRST_WORD_ENUM_VERSION - 1;

  /** The first version that writes the length of a string with an '@', as "@3 abc". */
  public static final int STRING_MARKER_VERSION = of(7, 0);

  /**
   * From this version on a vertex stores an integer (its ordering, see unnamed.Ordering) between
   * its edge and its point, and a coedge one between its owner and its pcurve. Binary data of
   * version 21800 has both; text data of the same version may lack them, so readers take them
   * only where an integer follows (see {@link AcisReader#hasIntNext()}).
   */
  public static final int WITH_ORDERING = of(10, 0);

  private AcisVersion() {
  }

  /**
   * Encodes a version.
   *
   * @param major the major release
   * @param minor the minor release
   * @return the version number
   */
  public static int of(int major, int minor) {
    return major * 100 + minor;
  }
}
