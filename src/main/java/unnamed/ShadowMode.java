package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Each constant wraps a single flag created from its code through BitFlag.forBit. The Flag
 * methods all delegate to it.
 */
public enum ShadowMode implements Flag {
  GroundPlane(0),
  Objects(1);

  /**
   * The empty set of these flags.
   */
  public static final FlagSet<ShadowMode> registry = FlagSet.noneOf(ShadowMode.class);
  private final Flag delegate;

  ShadowMode(int code) {
    this.delegate = BitFlag.forBit(code);
  }

  @Override
  public boolean isSetIn(BitMask flag) {
    return delegate.isSetIn(flag);
  }

  @Override
  public BitMask setIn(BitMask other) {
    return delegate.setIn(other);
  }

  @Override
  public BitMask clearIn(BitMask other) {
    return delegate.clearIn(other);
  }

  public static FlagSet<ShadowMode> fromCode(int code) {
    // Interprets the code as bits of ShadowMode flags.
    return FlagSet.fromMask(code, ShadowMode.class);
  }

}
