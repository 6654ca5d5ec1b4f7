/*
 * Pairs each numeric knot parameterization code stored with a spline with the KnotStrategy used to
 * interpolate its fit points. Custom has no strategy, so Spline.fitPointsToControlPoints does
 * nothing for it.
 */
package de.torrino.ac.database;

import de.torrino.drawing.KnotStrategy;
import de.torrino.util.debug.Debug;

public enum KnotParameterization {
  Chord(0, KnotStrategy.Chord),
  SquareRoot(1, KnotStrategy.SquareRoot),
  Uniform(2, KnotStrategy.Uniform),
  Custom(15, null);

  private final int code;
  private final KnotStrategy strategy;

  KnotParameterization(int code, KnotStrategy strategy) {
    this.code = code;
    this.strategy = strategy;
  }

  public int getCode() {
    return code;
  }

  public KnotStrategy getStrategy() {
    return strategy;
  }

  public static KnotParameterization fromCode(int code) {
    switch (code) {
      case 0: return Chord;
      case 1: return SquareRoot;
      case 2: return Uniform;
      case 15: return Custom;
      // Unknown codes are logged and read as Chord, so fromCode never returns null.
      default:
        Debug.warn("Unknown knot parameter value: %0", code);
        return Chord;
    }
  }
}
