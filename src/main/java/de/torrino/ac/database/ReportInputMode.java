package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Report / Input mode.
 */
public enum ReportInputMode
{
  /**
   * Report mode.
   */
  Report,
  /**
   * Input mode.
   */
  Input;

  /**
   * Cached because values() returns a new array on every call. Constant order is part of the code
   * lookup.
   */
  private final static ReportInputMode[] VALUES = values();

  /**
   * Gets a value from a short code.
   *
   * @param code the short code to lookup
   * @param defaultValue the value to return in case {@code code} is unknown
   * @return a known enum constant, or {@code defaultValue} when {@code code} is unknown
   */
  public static ReportInputMode fromShortCode(short code, ReportInputMode defaultValue)
  {
    // Unknown codes give defaultValue.
    return Accessors.getOrDefault(VALUES, code, defaultValue);
  }
}
