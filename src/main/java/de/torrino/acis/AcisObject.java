package de.torrino.acis;

/**
 * Storable ACIS data with a type name, e.g. a curve, surface or subtype object.
 */
public interface AcisObject extends AcisStorable {

  /**
   * Returns the type name written for this object.
   *
   * @param version the ACIS version written
   * @return the type name
   */
  String getTypeName(int version);
}
