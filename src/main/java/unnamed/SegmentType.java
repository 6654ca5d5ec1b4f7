/*
 * Flag enum of segment kinds, each carrying degree and order and mapped to bit order−1. Linear
 * uses bit 0, Quadratic bit 1 and Cubic bit 2. The Flag methods delegate to that bit. Preset sets
 * cover none, linear only, non-linear and all.
 */
package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum SegmentType implements Flag {
  Linear(1, 1),
  Quadratic(2, 2),
  Cubic(3, 3),
  ;

  private final BitFlag bits;

  public final int degree;
  public final int order;

  SegmentType(int degree, int order) {
    this.bits = BitFlag.forBit(order - 1);
    this.degree = degree;
    this.order = order;
  }


  @Override
  public boolean isSetIn(BitMask mask) {
    return bits.isSetIn(mask);
  }

  @Override
  public BitMask setIn(BitMask mask) {
    return bits.setIn(mask);
  }

  @Override
  public BitMask clearIn(BitMask mask) {
    return bits.clearIn(mask);
  }


  public static final FlagSet<SegmentType> TYPES = FlagSet.noneOf(SegmentType.class);

  public static final FlagSet<SegmentType> LINEAR_ONLY = TYPES.with(Linear);

  /**
   * Quadratic and Cubic, that is every kind except Linear.
   */
  public static final FlagSet<SegmentType> NON_LINEAR = TYPES.with(new SegmentType[]{Quadratic, Cubic});

  /**
   * Built from values(), so any constant added to the enum joins ALL automatically.
   */
  public static final FlagSet<SegmentType> ALL = FlagSet.of(values());
}
