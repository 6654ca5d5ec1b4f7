/*
 * Defines the two polyline flags, Closed and ContinuousLineType, each forwarding bit tests and
 * updates on a BitMask to its PolylineTypeFlag entry, and builds common flag sets plus a converter
 * from a raw bit mask.
 */
package de.torrino.ac.database;

import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Polyline flags.
 */
public enum PolylineFlag implements Flag {
  Closed(PolylineTypeFlag.Closed),
  ContinuousLineType(PolylineTypeFlag.ContinuousLineType);


  /**
   * Each constant delegates bit tests and updates to its PolylineTypeFlag entry.
   */
  private final PolylineTypeFlag lineTypeHandle;


  PolylineFlag(PolylineTypeFlag lineTypeHandle) {
    this.lineTypeHandle = lineTypeHandle;
  }

  @Override
  public boolean isSetIn(BitMask other) {
    return lineTypeHandle.isSetIn(other);
  }

  @Override
  public BitMask setIn(BitMask bit) {
    return lineTypeHandle.setIn(bit);
  }

  @Override
  public BitMask clearIn(BitMask bit) {
    return lineTypeHandle.clearIn(bit);
  }


  /**
   * Despite its name, ALL is the empty set from noneOf; VALUES holds both flags.
   */
  public static final FlagSet<PolylineFlag> ALL = FlagSet.noneOf(PolylineFlag.class);
  public static final FlagSet<PolylineFlag> CLOSED_ONLY = FlagSet.of(new PolylineFlag[]{Closed});
  public static final FlagSet<PolylineFlag> CONTINUOUS_ONLY = FlagSet.of(new PolylineFlag[]{ContinuousLineType});

  public static final FlagSet<PolylineFlag> VALUES = FlagSet.of(values());

  /**
   * Polyline uses this to decode group 70.
   */
  public static FlagSet<PolylineFlag> fromBits(int bits) {
    return FlagSet.fromMask(bits, PolylineFlag.class);
  }
}
