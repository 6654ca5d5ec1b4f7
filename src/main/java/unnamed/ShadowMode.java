package unnamed;

import de.torrino.util.Flag;
import de.torrino.util.FlagSet;
import de.torrino.util.FlagUtil;
import de.torrino.util.FlagValue;

/**
 * Each constant wraps a single flag created from its code through FlagUtil.forBit. The Flag
 * methods all delegate to it.
 */
public enum ShadowMode implements Flag {
  GroundPlane(0),
  Objects(1);

  /**
   * Built from secondaryFactory; MaterialMapType uses primaryFactory.
   */
  public static final FlagSet<ShadowMode> registry = FlagSet.secondaryFactory.create(ShadowMode.class);
  private final Flag delegate;

  ShadowMode(int code) {
    this.delegate = FlagUtil.forBit(code);
  }

  @Override
  public boolean hasFlag(FlagValue flag) {
    return delegate.hasFlag(flag);
  }

  @Override
  public FlagValue combine(FlagValue other) {
    return delegate.combine(other);
  }

  @Override
  public FlagValue subtract(FlagValue other) {
    return delegate.subtract(other);
  }

  public static FlagSet<ShadowMode> fromCode(int code) {
    // Interprets the code as bits of ShadowMode flags.
    return FlagSet.fromBits(code, ShadowMode.class);
  }

}
