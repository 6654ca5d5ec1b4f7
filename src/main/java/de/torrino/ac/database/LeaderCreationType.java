/*
 * Lists how a leader was created, each constant with a lookup key; its declaration order gives the
 * number a leader writes and reads, and fromIndex falls back to WithoutAnnotation through
 * Accessors.getOrDefault.
 */
package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * The creation type of a leader entity.
 */
public enum LeaderCreationType
{
  WithTextAnnotation("valLEADER_CREATED_WITH_TEXT_ANNOTATION"),
  WithToleranceAnnotation("valLEADER_CREATED_WITH_TOLERANCE_ANNOTATION"),
  WithBlockReferenceAnnotation("valLEADER_CREATED_WITH_TOLERANCE_ANNOTATION"),
  WithoutAnnotation("valLEADER_CREATED_WITHOUT_ANNOTATION");

  private final String key;
  /**
   * Cached once, since values() returns a new array on every call.
   */
  private static final LeaderCreationType[] VALUES = values();


  LeaderCreationType(String key)
  {
    this.key = key;
  }

  public static LeaderCreationType fromIndex(int index)
  {
    return Accessors.getOrDefault(VALUES, index, WithoutAnnotation);
  }
}
