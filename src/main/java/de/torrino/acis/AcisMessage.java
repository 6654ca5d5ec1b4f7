package de.torrino.acis;

/**
 * The error messages of {@link AcisFormatException}. Each has a key into
 * {@link AcisResourceBundle}.
 */
public enum AcisMessage {
  UnsupportedAcisEntity,
  UnsupportedCurvePrimitive,
  UnsupportedSurfacePrimitive,
  UnsupportedSubCurvePrimitive,
  UnsupportedSubSurfacePrimitive,
  UnsupportedLowLevelItem,
  UnexpectedLowLevelItem,
  SurplusSubPrimitiveData;

  /** The key of the message text in {@link AcisResourceBundle}. */
  public final String key = "acis." + name();
}
