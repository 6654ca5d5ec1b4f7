/*
 * Two zero-suppression flags, each backed by one bit: bit 0 for leading zeros and bit 1 for
 * trailing zeros. The Flag methods are forwarded to that bit. setOf maps a stored drawing value to
 * a flag set that matches this bit layout, so 3 sets both bits and gives both flags.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

/**
 * <code>ZeroHandlingFlags</code> describes how to handle padding zero digits in some
 * display methods.
 */
public enum ZeroHandlingFlags implements Flag
{
  /**
   * Suppress leading zeros.
   */
  SuppressLeadingZeros(0),
  /**
   * Suppress trailing zeros.
   */
  SuppressTrailingZeros(1);

  private final Flag delegate;

  ZeroHandlingFlags(int bit) {
    delegate = BitFlag.forBit(bit);
  }

  @Override
  public boolean isSetIn(BitMask other) {
    return delegate.isSetIn(other);
  }

  @Override
  public BitMask setIn(BitMask other) {
    return delegate.setIn(other);
  }

  @Override
  public BitMask clearIn(BitMask minus) {
    return delegate.clearIn(minus);
  }

  /**
   * Empty set, returned for drawing value 0; values 1 and 2 give the single-flag sets and 3 gives
   * ALL_SET.
   */
  public static final FlagSet<ZeroHandlingFlags> CLASS_SET =
          FlagSet.noneOf(ZeroHandlingFlags.class);
  public static final FlagSet<ZeroHandlingFlags> LEADING_ZEROS_SET =
          FlagSet.of(new ZeroHandlingFlags[] {SuppressLeadingZeros});
  public static final FlagSet<ZeroHandlingFlags> TRAILING_ZEROS_SET =
          FlagSet.of(new ZeroHandlingFlags[] {SuppressTrailingZeros});
  public static final FlagSet<ZeroHandlingFlags> ALL_SET =
          FlagSet.of(values());

  public static FlagSet<ZeroHandlingFlags> setOf(int drawingValue) {
    switch (drawingValue) {
      case 0: return CLASS_SET;
      case 1: return LEADING_ZEROS_SET;
      case 2: return TRAILING_ZEROS_SET;
      case 3: return ALL_SET;
      default:
        // Any other value logs a warning but is still converted through fromMask instead of being
        // rejected.
        Debug.warn("Unexpected internal value for ZeroHandlingFlags: %0", drawingValue);
        return FlagSet.fromMask(drawingValue, ZeroHandlingFlags.class);
    }
  }
}
