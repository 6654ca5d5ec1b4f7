/*
 * Names attribute kinds as single-bit flags and forwards the Flag operations to the BitFlag built
 * for each bit. fromBits turns an int mask into a FlagSet of these kinds.
 */
package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

public enum ObjectKind implements Flag {
  Colors(0),
  Layers(1),
  LineTypes(2),
  Markers(5),
  Visibilities(6),
  Normals(7),
  Orientations(10);

  ObjectKind(int bit) {
    this.flag = BitFlag.forBit(bit);
  }

  @Override
  public boolean isSetIn(BitMask bits) {
    return flag.isSetIn(bits);
  }

  @Override
  public BitMask setIn(BitMask bits) {
    return flag.setIn(bits);
  }

  @Override
  public BitMask clearIn(BitMask bits) {
    return flag.clearIn(bits);
  }

  private final Flag flag;

  /**
   * ALL_VALUES must stay above ALL_KINDS, since static fields initialize in textual order.
   */
  private static final ObjectKind[] ALL_VALUES = values();

  /**
   * KINDS is the empty set and ALL_KINDS holds all seven constants.
   */
  public static final FlagSet<ObjectKind>
      KINDS = FlagSet.noneOf(ObjectKind.class),
      ALL_KINDS = FlagSet.of(ALL_VALUES);

  public static FlagSet<ObjectKind> fromBits(int from) {
    return FlagSet.fromMask(from, ObjectKind.class);
  }
}
