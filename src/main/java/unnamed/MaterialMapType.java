package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Each constant wraps a single flag created from its code, which is handed to BitFlag.forBit. The
 * Flag methods all delegate to it.
 */
public enum MaterialMapType implements Flag {
  Opacity(0),
  Specular(1);

  /**
   * The empty set of these flags.
   */
  public static final FlagSet<MaterialMapType> registry = FlagSet.noneOf(MaterialMapType.class);
  private final Flag delegate;

  MaterialMapType(int code) {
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

  public static FlagSet<MaterialMapType> fromCode(int code) {
    // Interprets the code as bits of MaterialMapType flags.
    return FlagSet.fromMask(Integer.valueOf(code), MaterialMapType.class);
  }

}
