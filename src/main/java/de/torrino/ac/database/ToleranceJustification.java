/*
 * Three tolerance justifications, with Middle as default and Top as alternate. fromCode passes the
 * code and the constants in declaration order to Accessors.getOrDefault, with deflt as the
 * fallback.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

public enum ToleranceJustification
{
  Top,
  Middle,
  Bottom;

  public static final ToleranceJustification DEFAULT = Middle;
  public static final ToleranceJustification ALTERNATE = Top;

  private static final ToleranceJustification[] VALUES = values();

  public static ToleranceJustification fromCode(int code, ToleranceJustification deflt)
  {
    return Accessors.getOrDefault(VALUES, code, deflt);
  }
}
