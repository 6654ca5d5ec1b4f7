/*
 * Maps each spline flag to a bit position in the group 70 flag word and forwards test, set and
 * clear operations to a BitFlag for that bit. registry is the empty set new splines start with,
 * and fromBits builds a set from a raw integer.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum SplineFlag implements Flag {
  Closed    (0), // 1 = closed spline
  Periodic  (1), // 2 = periodic spline
  Rational  (2), // 4 = rational spline
  Planar    (3), // 8 = planar
  Linear    (4), // 16 = linear
  /**
   * Bits 9 and 10 lie above the low bits that Spline.write keeps for files older than R2010.
   */
  ControlFrameShow (9),
  UseKnotParameter (10)
  ;

  private final BitFlag delegate;

  SplineFlag(int position) {
    this.delegate = BitFlag.forBit(position);
  }

  @Override
  public boolean isSetIn(BitMask mask) {
    return delegate.isSetIn(mask);
  }

  @Override
  public BitMask setIn(BitMask set) {
    return delegate.setIn(set);
  }

  @Override
  public BitMask clearIn(BitMask set) {
    return delegate.clearIn(set);
  }

  public static final FlagSet<SplineFlag> registry = FlagSet.noneOf(SplineFlag.class);
  public static FlagSet<SplineFlag> fromBits(int bits) {
    return FlagSet.fromMask(bits, SplineFlag.class);
  }
}
