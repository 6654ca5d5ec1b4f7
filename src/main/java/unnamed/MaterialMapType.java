package unnamed;

import de.torrino.util.Flag;
import de.torrino.util.FlagSet;
import de.torrino.util.FlagUtil;
import de.torrino.util.FlagValue;

/**
 * Each constant wraps a single flag created from its code, which is handed to FlagUtil.forBit. The
 * Flag methods all delegate to it.
 */
public enum MaterialMapType implements Flag {
  Opacity(0),
  Specular(1);

  /**
   * Built from primaryFactory; ShadowMode uses secondaryFactory.
   */
  public static final FlagSet<MaterialMapType> registry = FlagSet.primaryFactory.create(MaterialMapType.class);
  private final Flag delegate;

  MaterialMapType(int code) {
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

  public static FlagSet<MaterialMapType> fromCode(int code) {
    // Interprets the code as bits of MaterialMapType flags.
    return FlagSet.fromBits(Integer.valueOf(code), MaterialMapType.class);
  }

}
