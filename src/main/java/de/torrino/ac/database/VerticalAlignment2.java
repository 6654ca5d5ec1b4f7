package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * Code lookup goes through VALUES, so constant order is part of the mapping.
 */
public enum VerticalAlignment2
{
  Top,
  Middle,
  Bottom;

  /**
   * Used where no explicit alignment is given; ALTERNATE is the other preset.
   */
  public static final VerticalAlignment2 DEFAULT = Middle;
  public static final VerticalAlignment2 ALTERNATE = Top;

  private static final VerticalAlignment2[] VALUES = values();

  public static VerticalAlignment2 fromCode(int code, VerticalAlignment2 deflt)
  {
    return Accessors.getOrDefault(VALUES, code, deflt);
  }
}
